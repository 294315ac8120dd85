/*
 * Hands out an input stream when asked, together with the path that the stream is read from.
 */
package com.valmelor.globalsdk.plugin.center.luban;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream open() throws IOException;

    String getPath();
}
