package http;

import common.IoUtils;

import java.io.InputStream;

public class StringResponseParser implements InputStreamParser {

        @Override
        public String parseStream(InputStream stream, String contentEncoding) {
            return IoUtils.readString(stream, contentEncoding);
        }
}
