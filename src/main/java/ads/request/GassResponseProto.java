/*
 * A response message with the same layout as the request message. It exposes the same
 * dispatch-by-ordinal dynamicMethod, a default instance that is registered when the class loads,
 * and a parser that is built lazily and shared across threads. New instances, including the
 * default, start with timeoutMillis at 1000.
 */
package ads.request;

public final class GassResponseProto extends ProtoMessage<GassResponseProto, GassResponseProto.Builder> implements MessageOrBuilder {
    public static final GassResponseProto DEFAULT_INSTANCE;
    public static volatile ProtoParser<GassResponseProto> PARSER;
    public ProtoFieldInfo subMessageA;
    public ProtoItemInfo itemField;
    public int bitField;
    public int timeoutMillis = 1000;

    static {
        GassResponseProto defaultInstance = new GassResponseProto();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(GassResponseProto.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, Object object1, Object object2) {
        // i must be 1 or more, because it is read at index i - 1. Unmapped ordinals throw
        // UnsupportedOperationException.
        switch (ProtoMethodMap.ordinals[i - 1]) {
            case 1:
                return new GassResponseProto();
            case 2:
                return new Builder(null);
            case 3:
                return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE, "", (new Object[]{"", "", EnumCode.getVerifier(), "", ""}));
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // The volatile field is re-read under the class lock, so only one parser is ever
                // published even when several threads ask for it at once.
                ProtoParser parser = PARSER;
                if (parser == null) {
                    synchronized (GassResponseProto.class) {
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

    public static GassResponseProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends ProtoMessage.BaseBuilder<GassResponseProto, Builder> implements MessageOrBuilder {
        public Builder() {
            super(GassResponseProto.getDefaultInstance());
        }

        /**
         * The map argument is unused; the builder always starts from the default instance.
         */
        public Builder(ProtoMethodMap methodMap) {
            this();
        }
    }
}
