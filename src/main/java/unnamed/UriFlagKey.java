/*
 * Key pairing a Uri with a flag; it equals only an exact UriFlagKey with the same flag and an
 * equal uri.
 */
package unnamed;

import android.net.Uri;

public final class UriFlagKey {
    public final Uri uri;
    public final boolean flag;

    public UriFlagKey(boolean flag, Uri uri) {
        this.uri = uri;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (UriFlagKey.class == obj.getClass()) {
                UriFlagKey o = (UriFlagKey) obj;
                return this.flag == o.flag && this.uri.equals(o.uri);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With uri hash 10, a true flag gives 311 and false gives 310; a null uri throws here and
        // in equals.
        return (this.uri.hashCode() * 31) + (this.flag ? 1 : 0);
    }
}
