/*
 * Describes the running app, the OS and the hardware as three nested abstract types, each built
 * through its own static create factory that hands the arguments to a concrete value class. A full
 * DeviceSnapshot takes the three finished parts as arguments to the outer create, so those parts
 * are built first.
 */
package app.osinfo;

import app.signing.SigningInfo;

public abstract class DeviceSnapshot {

  public abstract AppSnapshot getAppData();

  public abstract OsData getOsData();

  public abstract HardwareData getHardwareData();

  public abstract static class AppSnapshot {

    public abstract String getPackageName();

    public abstract String getVersionName();

    public abstract String getInstallerName();

    public abstract String getInstallSource();

    public abstract int getVersionCode();

    public abstract SigningInfo getSignature();

    /**
     * The four String parameters are passed in this same order, so swapping two of them still
     * compiles and silently stores the wrong values.
     */
    public static AppSnapshot create(
        String packageName,
        String versionName,
        String installerName,
        String installSource,
        int versionCode,
        SigningInfo signature) {
      return new AppSnapshotValue(packageName, versionName,installerName,installSource, versionCode, signature);
    }
  }

  public abstract static class OsData {

    public abstract String getOsRelease();

    public abstract String getOsCodeName();
    public abstract boolean isRooted();

    /**
     * Returns an OsDataValue, whose constructor throws NullPointerException when either string is
     * null.
     */
    public static OsData create(String osRelease, String osCodeName, boolean isRooted) {
      return new OsDataValue(osRelease, osCodeName, isRooted);
    }
  }

  public abstract static class HardwareData {

    public abstract int getProcessorCount();

    public abstract int getCoreCount();

    public abstract long getTotalMemory();

    public abstract long getFreeMemory();

    public abstract boolean isEmulator();

    public abstract String getModel();

    public abstract String getManufacturer();

    public abstract String getHardware();

    public abstract int getApiLevel();

    /**
     * Arguments are passed by position in this exact order, with model second and apiLevel ahead
     * of manufacturer and hardware. Callers must follow this order and not the getter order,
     * because swapping two Strings, two ints or the two longs compiles without error.
     */
    public static HardwareData create(
        int processorCount,
        String model,
        int coreCount,
        long totalMemory,
        long freeMemory,
        boolean isEmulator,
        int apiLevel,
        String manufacturer,
        String hardware) {
      return new HardwareDataValue(processorCount,
          model,
          coreCount,
          totalMemory,
          freeMemory,
          isEmulator,
          apiLevel,manufacturer,hardware);
    }
  }

  public static DeviceSnapshot create(AppSnapshot appData,
      OsData osData, HardwareData hardwareData) {
    return new DeviceSnapshotValue(appData, osData, hardwareData);
  }
}
