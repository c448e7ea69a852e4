package l8;

public final class m_2 {
    private m_2() {
    }

    /** Whether text ends with suffix, optionally ignoring case. */
    public static boolean e(String text, String suffix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
