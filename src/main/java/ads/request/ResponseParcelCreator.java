/*
 * A Parcelable.Creator that rebuilds zzvg objects from a parcel of fields, each tagged with an id.
 * createFromParcel reads the header to find where the object ends and reads fields by id, in any
 * order, until it reaches that point. Missing fields keep their defaults and unknown ids are
 * skipped. It then checks the end position and passes all 22 values to the zzvg constructor by
 * position. newArray gives the framework a typed array.
 */
package ads.request;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaag;
import com.google.android.gms.internal.ads.zzuy;
import com.google.android.gms.internal.ads.zzvg;

import common.internal.parcel.ParcelReader;

import java.util.ArrayList;

public final class ResponseParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zzvg[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position where this object's payload stops; the loop below never reads
        // past it.
        int end = ParcelReader.validateHeader(parcel);
        // Every slot starts at 0, false or null, which is the value a field keeps when the parcel
        // does not carry it.
        int i = 0;
        long j = 0;
        Bundle bundle = null;
        int i2 = 0;
        ArrayList arrayList = null;
        boolean z = false;
        int i3 = 0;
        boolean z2 = false;
        String str = null;
        zzaag extrasParcel = null;
        Location location = null;
        String str2 = null;
        Bundle bundle2 = null;
        Bundle bundle3 = null;
        ArrayList arrayList2 = null;
        String str3 = null;
        String str4 = null;
        boolean z3 = false;
        zzuy infoParcel = null;
        int i4 = 0;
        String str5 = null;
        ArrayList arrayList3 = null;
        // Each pass reads one field header, which carries the field id and size; the id picks the
        // slot. If an id appears twice, the later value wins because assignment overwrites.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    i = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    j = ParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    bundle = ParcelReader.createBundle(parcel, header);
                    break;
                case 4:
                    i2 = ParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    arrayList = ParcelReader.createStringList(parcel, header);
                    break;
                case 6:
                    z = ParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    i3 = ParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    z2 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    str = ParcelReader.createString(parcel, header);
                    break;
                case 10:
                    // Nested parcelables are read with their own CREATOR, so their layout is
                    // decoded by that type.
                    extrasParcel = (zzaag) ParcelReader.createParcelable(parcel, header, zzaag.CREATOR);
                    break;
                case 11:
                    location = (Location) ParcelReader.createParcelable(parcel, header, Location.CREATOR);
                    break;
                case 12:
                    str2 = ParcelReader.createString(parcel, header);
                    break;
                case 13:
                    bundle2 = ParcelReader.createBundle(parcel, header);
                    break;
                case 14:
                    bundle3 = ParcelReader.createBundle(parcel, header);
                    break;
                case 15:
                    arrayList2 = ParcelReader.createStringList(parcel, header);
                    break;
                case 16:
                    str3 = ParcelReader.createString(parcel, header);
                    break;
                case 17:
                    str4 = ParcelReader.createString(parcel, header);
                    break;
                case 18:
                    z3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 19:
                    infoParcel = (zzuy) ParcelReader.createParcelable(parcel, header, zzuy.CREATOR);
                    break;
                case 20:
                    i4 = ParcelReader.readInt(parcel, header);
                    break;
                case 21:
                    str5 = ParcelReader.createString(parcel, header);
                    break;
                case 22:
                    arrayList3 = ParcelReader.createStringList(parcel, header);
                    break;
                default:
                    // The field size in the header lets an unknown id be skipped, so a parcel that
                    // carries extra fields still parses.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Confirms that reading stopped at end before the object is built.
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes its arguments by position, in field-id order from 1 to 22;
        // swapping two arguments of the same type would compile yet silently mix up fields.
        return new zzvg(i, j, bundle, i2, arrayList, z, i3, z2, str, extrasParcel, location, str2, bundle2, bundle3, arrayList2, str3, str4, z3, infoParcel, i4, str5, arrayList3);
    }
}
