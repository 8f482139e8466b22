import javax.microedition.rms.RecordFilter;

/**
 * Matches the records whose text starts with pattern.
 */
public final class RecordContentFilter implements RecordFilter
{
    public String pattern;

    public final boolean matches(byte[] candidate)
    {
        return new String(candidate).startsWith(pattern);
    }
}
