/*
 * Value object holding a media URI and its start and end times in milliseconds; equals and
 * hashCode both use all three fields, so equal sources hash alike in maps and sets.
 */
package app.thumb.player;

import java.util.Objects;

public class PlaySource {
    public final String uri;
    public final long startMs;
    public final long endMs;

    public PlaySource(String uri, long startMs, long endMs) {
        this.uri = uri;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        if (obj instanceof PlaySource) {
            PlaySource t = (PlaySource) obj;
            return uri.equals(t.uri) && startMs == t.startMs && endMs == t.endMs;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uri, startMs, endMs);
    }

    @Override
    public String toString() {
        return "PlaySource{" + "uri='" + uri + '\'' + ", start=" + startMs + ", end=" + endMs + '}';
    }
}
