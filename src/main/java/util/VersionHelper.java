package util;

/** Compares dotted version texts ("1.2.10") part by part, as numbers. */
public class VersionHelper {

    private VersionHelper() {
    }

    /** Whether newVersion is later than oldVersion; a missing part counts as 0. */
    public static boolean compare(String newVersion, String oldVersion) {
        String[] newParts = newVersion == null ? new String[0] : newVersion.split("\\.");
        String[] oldParts = oldVersion == null ? new String[0] : oldVersion.split("\\.");
        for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
            int difference = Long.compare(part(newParts, i), part(oldParts, i));
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    private static long part(String[] parts, int index) {
        try {
            return index < parts.length ? Long.parseLong(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
