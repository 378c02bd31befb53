package eu.galbevel.microappwrapperlibrary;

public final class BuildConfig {
}
