// Stand-in for the host app's network layer (StringResponse): the raw reply body as text.
// toString() returns the body too (callers parse response.toString()).
package com.velralio.framework.netmid.response;

public class StringResponse implements IResponse<String> {
    private final String content;

    public StringResponse(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
