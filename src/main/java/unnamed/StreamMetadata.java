/*
 * Immutable description of a stream: name, genre, bitrate, URL, live state and metadata interval.
 * Only name and genre are written to a MetadataBuilder. All six fields take part in equals and
 * hashCode, while toString leaves out url and live.
 */
package unnamed;

import androidx.browser.browseractions.ct.unHLtHHBN;

import java.util.Objects;

public final class StreamMetadata implements MetadataEntry {

    public final int bitrate;
    public final String genre;
    public final String name;
    public final String url;
    public final boolean live;

    public final int interval;

    public StreamMetadata(int bitrate, String genre, String name, String url, boolean live,
                          int interval) {
        // interval must be -1 or positive, so 0 or -2 fail the check.
        Preconditions.checkArgument(interval == -1 || interval > 0);
        this.bitrate = bitrate;
        this.genre = genre;
        this.name = name;
        this.url = url;
        this.live = live;
        this.interval = interval;
    }

    @Override
    public void populateMetadata(MetadataBuilder writer) {
        // A null field produces no call on the writer.
        if (this.name != null) {
            writer.setStation(this.name);
        }
        if (this.genre != null) {
            writer.setGenre(this.genre);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StreamMetadata that = (StreamMetadata) o;
        return bitrate == that.bitrate &&
                Objects.equals(genre, that.genre) &&
                Objects.equals(name, that.name) &&
                Objects.equals(url, that.url) &&
                live == that.live &&
                interval == that.interval;
    }

    @Override
    public int hashCode() {
        // Combines, with 17 and 31, the same six fields that equals compares, using 0 for null
        // strings and 1 or 0 for live, so equal objects hash alike.
        int result = 17;
        result = 31 * result + bitrate;
        int genreHashCode = (genre != null ? genre.hashCode() : 0);
        result = 31 * result + genreHashCode;
        int nameHashCode = (name != null ? name.hashCode() : 0);
        result = 31 * result + nameHashCode;
        int urlHashCode = (url != null ? url.hashCode() : 0);
        result = 31 * result + urlHashCode;
        result = 31 * result + (live ? 1 : 0);
        result = 31 * result + interval;
        return result;
    }

    @Override
    public String toString() {
        String valueOfName = String.valueOf(name);
        String valueOfGenre = String.valueOf(genre);
        int valueOfBitrate = bitrate;
        int valueOfInterval = interval;
        // The initial capacity is the fixed literal lengths plus the lengths of the four values.
        // StringBuilder grows if the estimate is short, so the estimate affects only allocation.
        int bufferSize = 28 + valueOfName.length() + valueOfGenre.length() + 11 + String.valueOf(valueOfBitrate).length()
                + 19 + String.valueOf(valueOfInterval).length();
        return new StringBuilder(bufferSize)
                .append(unHLtHHBN.fLzoRHGHcDguEo)
                .append(valueOfName)
                .append("\", genre=\"")
                .append(valueOfGenre)
                .append("\", bitrate=")
                .append(valueOfBitrate)
                .append(", metadataInterval=")
                .append(valueOfInterval)
                .toString();
    }
}
