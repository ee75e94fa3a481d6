package nl.garraren.picmix;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
