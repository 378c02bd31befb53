/*
 * Receives the analytics and topic calls that MicroappNativeAndroidLib forwards from Dart; the
 * host supplies an implementation through initAnalytics.
 */
package eu.galbevel.microappwrapperlibrary;

import java.util.Map;

public interface FCAnalyticsWrapper {
    void setUserProperty(String property, String value);
    void logAppOpen();
    void logCurrentScreen(String screenName);
    void logEvent(String nameEvent, Map parameters);
    void registerToTopic(String topicName);
    void unregisterFromTopic(String topicName);
}
