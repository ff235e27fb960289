// Stand-in for the ad SDK's form-part sink (outside code): a text part, or a file part with its type and bytes.
package com.kwad.sdk.export.proxy;

public interface AdHttpFormDataBuilder {
    void addFormDataPart(String name, String value);

    void addFormDataPart(String name, String fileName, String mediaType, byte[] content);
}
