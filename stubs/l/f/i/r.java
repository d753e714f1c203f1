// Stand-in for RxHttp's request parameters (q = add a parameter, b = parse the answer as a class).
package l.f.i;

import com.rxjava.rxlife.f_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class r {
    private final StringBuilder url;
    private char separator = '?';

    r(String url) {
        this.url = new StringBuilder(url);
    }

    public r q(String key, Object value) {
        try {
            url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        separator = '&';
        return this;
    }

    public <T> f_2<T> b(Class<T> type) {
        return new f_2<>(url.toString(), type);
    }
}
