package unnamed;

public abstract class Chacha20Poly1305Registry {
    public static final PrimitiveManager CHACHA20_POLY1305_MANAGER;
    public static final TemplateRegistration CHACHA20_POLY1305_TEMPLATE;
    public static final KeyClassRegistration CHACHA20_POLY1305_KEY_MANAGER;
    public static final KeysetTemplateRegistration CHACHA20_POLY1305_KEYSET_TEMPLATE;

    static {
        EncodedTypeUrl typeUrl = TemplateLookup.get("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        CHACHA20_POLY1305_MANAGER = new PrimitiveManager(ChaCha20Poly1305Primitive.class);
        CHACHA20_POLY1305_TEMPLATE = new TemplateRegistration(typeUrl);
        CHACHA20_POLY1305_KEY_MANAGER = new KeyClassRegistration(ChaCha20Poly1305KeyManagerImpl.class);
        CHACHA20_POLY1305_KEYSET_TEMPLATE = new KeysetTemplateRegistration(typeUrl, new IndexedFunction(10));
    }
}
