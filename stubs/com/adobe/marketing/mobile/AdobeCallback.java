// Stand-in for the Adobe Experience SDK v1 (com.adobe.marketing.mobile; its aar does not build here):
// extensions register, tracking calls are written to the log, no data leaves the device.
package com.adobe.marketing.mobile;

/** Receives an answer of the SDK. */
public interface AdobeCallback<T> {
    void call(T value);
}
