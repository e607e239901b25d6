/*
 * A protocol message with one dynamicMethod that answers the message runtime's requests by
 * ordinal: a new instance, a builder, schema info, the default instance, the parser, and two fixed
 * replies. The static block creates and registers the default instance when the class loads,
 * before any of these requests can run. The parser is created lazily and shared through the
 * volatile PARSER field.
 */
package ads.request;

public final class GassRequestProto extends ProtoMessage<GassRequestProto, GassRequestProto.Builder> implements MessageOrBuilder {
    public static final GassRequestProto DEFAULT_INSTANCE;
    public static volatile ProtoParser<GassRequestProto> PARSER;
    public ProtoFieldInfo subMessageA;
    public ProtoItemInfo itemField;
    public int bitField;
    /**
     * Every new instance starts with 1000, the default instance included.
     */
    public int timeoutMillis = 1000;

    static {
        GassRequestProto defaultInstance = new GassRequestProto();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(GassRequestProto.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, Object object1, Object object2) {
        // The method id is looked up at index i - 1, so it must be at least 1. An ordinal that has
        // no case throws UnsupportedOperationException.
        switch (ProtoMethodMap.ordinals[i - 1]) {
            case 1:
                return new GassRequestProto();
            case 2:
                return new Builder(null);
            case 3:
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", (new Object[]{"", "", EnumCode.getVerifier(), "", ""}));
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile field is read once without the lock and
                // read again under the class lock, so concurrent first calls all end up with the
                // same stored parser.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (GassRequestProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new ProtoMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static GassRequestProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends ProtoMessage.BaseBuilder<GassRequestProto, Builder> implements MessageOrBuilder {

        public Builder() {
            super(GassRequestProto.getDefaultInstance());
        }

        /**
         * The argument is ignored; case 2 calls this constructor with null, and it delegates to
         * the no-argument constructor built on the default instance.
         */
        public Builder(ProtoMethodMap methodMap) {
            this();
        }
    }
}
