/*
 * Value class behind OsData: it stores the release, the code name and the rooted flag, and rejects
 * null strings when it is built. It also gives value equality against any OsData, together with a
 * matching hash and a readable text form.
 */
package app.osinfo;

import app.osinfo.DeviceSnapshot.OsData;

final class OsDataValue extends OsData {
  private final String osRelease;
  private final String osCodeName;
  private final boolean rooted;

  OsDataValue(
      String osRelease,
      String osCodeName,
      boolean rooted) {
    if (osRelease == null) {
      throw new NullPointerException("Null osRelease");
    }
    this.osRelease = osRelease;
    if (osCodeName == null) {
      throw new NullPointerException("Null osCodeName");
    }
    this.osCodeName = osCodeName;
    this.rooted = rooted;
  }

  @Override
  public boolean isRooted() {
    return rooted;
  }

  @Override
  public String getOsCodeName() {
    return osCodeName;
  }

  @Override
  public String getOsRelease() {
    return osRelease;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparison goes through the getters, so an equal OsData from another subclass also matches.
    // The fields cannot be null here because the constructor rejects null strings.
    if (o instanceof OsData) {
      OsData that = (OsData) o;
      return this.osRelease.equals(that.getOsRelease())
          && this.osCodeName.equals(that.getOsCodeName())
          && this.rooted == that.isRooted();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= osRelease.hashCode();
    h$ *= 1000003;
    h$ ^= osCodeName.hashCode();
    h$ *= 1000003;
    // 1231 and 1237 are the values that Boolean.hashCode gives for true and false.
    h$ ^= rooted ? 1231 : 1237;
    return h$;
  }

  @Override
  public String toString() {
    return "OsData{"
        + "osRelease=" + osRelease + ", "
        + "osCodeName=" + osCodeName + ", "
        + "isRooted=" + rooted
        + "}";
  }

}
