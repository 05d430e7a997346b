// Stand-in of the platform's SdkDeprecated marker.
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
