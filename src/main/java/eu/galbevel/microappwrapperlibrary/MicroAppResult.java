/*
 * Callback pair through which MicroappNativeAndroidLib reports each request's success or error.
 */
package eu.galbevel.microappwrapperlibrary;

public interface MicroAppResult {
    void onSuccess(Object o);
    void onError(MicroAppException e);
}
