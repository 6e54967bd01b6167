/*
 * Holds an immutable major.minor.build version with an optional suffix and orders versions
 * numerically through isOlder. parse reads text such as "1.2.3-beta", and toString writes it back
 * in the same form.
 */
package mirolor.util;

public final class Version {
    
    public static final Version DEFAULT_VERSION = new Version(1, 0, 0);
    
    public final int major;
    public final int minor;
    public final int build;
    public final String suffix;

    public Version(int major, int minor, int build) {
        this(major, minor, build, null);
    }

    public Version(int major, int minor, int build, String suffix) {
        this.major = major;
        this.minor = minor;
        this.build = build;
        // An empty suffix is stored as null, so "" and no suffix print and compare the same way.
        this.suffix = suffix != null && suffix.length() > 0 ? suffix : null;
    }
    
    public boolean isBeta() {
        if (this.suffix != null && this.suffix.equals("beta")) {
            return true;
        }
        return false;
    }
    
    /**
     * Fields are compared in order and the first difference decides: 1.2.9 is older than 1.3.0
     * because the minor numbers differ before build is reached.
     */
    public boolean isOlder(Version other) {
        if (this.major != other.major) {
            return this.major < other.major;
        } else if (this.minor != other.minor) {
            return this.minor < other.minor;
        } else if (this.build != other.build) {
            return this.build < other.build;
        } else if (other.suffix != null && (this.suffix == null || !this.suffix.equals(other.suffix))) {
            return true;
        }
        return false;
    }
    
    public boolean isAtleast(Version other) {
        return !isOlder(other);
    }
    
    public boolean equals(Version other) {
        return false;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(8);
        sb.append(major);
        sb.append('.');
        sb.append(minor);
        sb.append('.');
        sb.append(build);
        if (this.suffix != null) {
            sb.append('-');
            sb.append(this.suffix);
        }
        return sb.toString();
    }
    
    /**
     * Null text, fewer than three dot segments, or a non-numeric part all fall back to
     * DEFAULT_VERSION, and segments after the third are ignored.
     */
    public static Version parse(String text) {
        try {
            String[] segments = text.split("\\.");
            int major = Integer.parseInt(segments[0]);
            int minor = Integer.parseInt(segments[1]);
            
            int build;
            String suffix;
            if (segments[2].indexOf('-') == -1) {
                build = Integer.parseInt(segments[2]);
                suffix = null;
            } else {
                // A limit of two keeps later hyphens in the suffix, so "3-rc-1" gives build 3 and
                // suffix "rc-1".
                segments = segments[2].split("-", 2);
                build = Integer.parseInt(segments[0]);
                suffix = segments[1];
            }
            
            return new Version(major, minor, build, suffix);
        } catch(Exception ex) {
            // Fallback to default version
            return DEFAULT_VERSION;
        }
    }
    
    public static void main(String[] args) {
        Version v1 = new Version(1,1,1);
        Version v2 = new Version(1,1,0);
        // Prints false, since 1.1.1 is not older than 1.1.0.
        System.out.println(v1.isOlder(v2));
    }
    
}
