package app.ads;

/**
 * The type whose subclasses app.ads.annotation.AutoRegister names. Nothing in the app implements
 * it, and no member of it is called.
 */
public interface Registrable {
}
