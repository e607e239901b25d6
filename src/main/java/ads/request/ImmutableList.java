/*
 * A read-only, random-access list base that subclasses complete by supplying size() and get(i).
 * The static factories check each element for null by index, copy or reuse the input, and route
 * through construct, which maps length 0 to the shared EMPTY list and wraps anything longer in a
 * RegularImmutableList. Every mutator throws UnsupportedOperationException. Search, equality and
 * hashing are built on index access, and subList returns a view instead of a copy.
 */
package ads.request;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public abstract class ImmutableList<E> extends ImmutableCollection<E> implements List<E>, RandomAccess {
    /**
     * A shared iterator over EMPTY, returned by listIterator for any empty list.
     */
    public static final ListIteratorBase<Object> emptyListIterator = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);

    public static <E> ImmutableList<E> emptyList() {
        return (ImmutableList<E>) RegularImmutableList.EMPTY;
    }

    public static <E> ImmutableList<E> of(E e1) {
        int i = 1;
        Object[] objArr = new Object[i];
        objArr[0] = e1;
        for (int i2 = 0; i2 < i; i2++) {
            CheckedElement.checkElementNotNull(objArr[i2], i2);
        }
        return construct(objArr, i);
    }

    public static <E> ImmutableList<E> copyOf(Collection<? extends E> elements) {
        // An immutable collection's list form is returned as it is, with no copy, unless it is a
        // partial view; a partial view is copied into its own array through toArray.
        if (elements instanceof ImmutableCollection) {
            ImmutableList<E> list = ((ImmutableCollection) elements).asList();
            return list.isPartialView() ? asImmutableList(list.toArray()) : list;
        }

        // Each element is checked by index, so the first null throws and reports its position.
        // Afterwards i equals a.length.
        Object[] a = elements.toArray();
        int i = 0;
        for (int i2 = 0; i2 < a.length; i2++) {
            Object o = a[i2];
            CheckedElement.checkElementNotNull(o, i2);
            a[i2] = o;
            i++;
        }

        return construct(a, i);
    }

    /**
     * An empty array returns the shared empty list. Otherwise the array is cloned, so later writes
     * to the caller's array do not reach the list.
     */
    public static <E> ImmutableList<E> copyOfArray(E[] elements) {
        switch (elements.length) {
            case 0:
                return emptyList();
            default:
                Object[] arr = elements.clone();
                for (int i = 0; i < arr.length; i++) {
                    CheckedElement.checkElementNotNull(arr[i], i);
                }
                return construct(arr, arr.length);
        }
    }

    /**
     * length is the number of leading array slots in use; 0 gives EMPTY whatever the array holds.
     */
    public static <E> ImmutableList<E> construct(Object[] arr, int length) {
        switch (length) {
            case 0:
                return emptyList();
            default:
                return new RegularImmutableList(arr, length);
        }
    }

    public static <E> ImmutableList<E> asImmutableList(Object[] arr) {
        return construct(arr, arr.length);
    }

    /**
     * Collections go to copyOf. Other iterables give the empty list when they have no elements, a
     * single-element list when they have exactly one, and otherwise collect through a ListBuilder
     * whose contents and size become the list.
     */
    public static <E> ImmutableList<E> copyOfIterable(Iterable<? extends E> elements) {
        Checks.checkNotNull(elements);
        if (elements instanceof Collection) {
            return copyOf((Collection) elements);
        } else {
            Iterator<? extends E> it = elements.iterator();
            if (!it.hasNext()) {
                return emptyList();
            }
            E next = it.next();
            if (!it.hasNext()) {
                return of(next);
            }
            ListBuilder builder = new ListBuilder<>();
            builder.add(next);
            builder.addAll(it);
            ListState listState = (ListState) builder;
            listState.forceCopy = true;
            return construct(listState.contents, listState.size);
        }
    }

    public final ImmutableList<E> asList() {
        return this;
    }

    /**
     * Elements are never null, so a null query returns -1 at once. Otherwise the list is scanned
     * from the front with equals; for [a, b, a], indexOf(a) is 0 and lastIndexOf(a) is 2.
     */
    public int indexOf(@NullableDecl Object obj) {
        if (obj == null) {
            return -1;
        }
        int size = size();
        if (obj == null) {
            for (int i = 0; i < size; i++) {
                if (get(i) == null) {
                    return i;
                }
            }
        } else {
            for (int i2 = 0; i2 < size; i2++) {
                if (obj.equals(get(i2))) {
                    return i2;
                }
            }
        }
        return -1;
    }

    public int lastIndexOf(@NullableDecl Object obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == null) {
            for (int size = size() - 1; size >= 0; size--) {
                if (get(size) == null) {
                    return size;
                }
            }
        } else {
            for (int size2 = size() - 1; size2 >= 0; size2--) {
                if (obj.equals(get(size2))) {
                    return size2;
                }
            }
        }
        return -1;
    }

    public ListIterator listIterator() {
        return (ListIteratorBase) listIterator(0);
    }

    /**
     * startIndex may range from 0 to size inclusive, and size itself puts the cursor after the
     * last element.
     */
    public ListIterator listIterator(int startIndex) {
        Checks.checkPositionIndex(startIndex, size());
        if (isEmpty()) {
            return emptyListIterator;
        }
        return new ImmutableListIterator(this, startIndex);
    }

    public List subList(int fromIndex, int toIndex) {
        return subListImpl(fromIndex, toIndex);
    }

    /**
     * The full range returns this list and an empty range returns the shared empty list. Any other
     * range becomes a view that starts at fromIndex and has length toIndex - fromIndex; for
     * example, subList(2, 5) on 10 elements gives SubList(this, 2, 3).
     */
    public ImmutableList<E> subListImpl(int fromIndex, int toIndex) {
        Checks.checkPositionIndexes(fromIndex, toIndex, size());
        int i = toIndex - fromIndex;
        int size = size();
        if (i == size) {
            return this;
        }
        switch (i) {
            case 0:
                return emptyList();
            default:
                return new SubList(this, fromIndex, i);
        }
    }

    @Deprecated
    public final void add(int index, E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final boolean addAll(int index, Collection<? extends E> elements) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final E set(int index, E e) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final E remove(int index) {
        throw new UnsupportedOperationException();
    }

    public Iterator iterator() {
        return typedIterator();
    }

    @Override
    public final TypedIterator<E> typedIterator() {
        return (ListIteratorBase) listIterator();
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[offset + i] = get(i);
        }
        return offset + size;
    }

    @Override
    public boolean contains(@NullableDecl Object object) {
        return indexOf(object) >= 0;
    }

    /**
     * Equal to any List of the same size whose elements match in order. RandomAccess lists are
     * compared by index; others are walked with an iterator, which must also run out exactly when
     * this list does.
     */
    public boolean equals(@NullableDecl Object object) {
        boolean z = true;
        Checks.checkNotNull(this);
        if (object == this) {
            return true;
        }
        if (object instanceof List) {
            List list = (List) object;
            int size = size();
            if (size == list.size()) {
                int i;
                if (list instanceof RandomAccess) {
                    for (i = 0; i < size; i++) {
                        if (!Equality.equal(get(i), list.get(i))) {
                            return false;
                        }
                    }
                } else {
                    i = size();
                    Iterator it = list.iterator();
                    int i2 = 0;
                    while (i2 < i) {
                        if (!it.hasNext()) {
                            return false;
                        }
                        Object obj = get(i2);
                        i2++;
                        if (!Equality.equal(obj, it.next())) {
                            return false;
                        }
                    }
                    if (it.hasNext()) {
                        z = false;
                    }
                }
                return z;
            }
        }
        return false;
    }

    /**
     * Uses the 31-based formula of the List contract, so this list hashes like any equal list; for
     * example, [a, b] gives 31 * (31 + a.hashCode()) + b.hashCode().
     */
    public int hashCode() {
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            i = ~~((i * 31) + get(i2).hashCode());
        }
        return i;
    }
}
