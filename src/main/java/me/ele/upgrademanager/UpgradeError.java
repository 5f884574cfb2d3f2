/*
 * Exception for the two phases of an upgrade that can fail, checking for a new version and
 * downloading, with the phase kept in type and appended by toString. The factories that take only
 * a Throwable reuse its localized message, which may be null.
 */
package me.ele.upgrademanager;

/**
 * 升级时可能抛出的异常
 */
public class UpgradeError extends Exception {
    private Type type;

    public static UpgradeError downloadError(Throwable throwable) {
        return downloadError(throwable.getLocalizedMessage(), throwable);
    }

    public static UpgradeError checkNewVersionError(Throwable throwable) {
        return checkNewVersionError(throwable.getLocalizedMessage(), throwable);
    }

    public static UpgradeError downloadError(String message, Throwable cause) {
        return new UpgradeError(Type.DOWNLOAD_ERROR, message, cause);
    }

    public static UpgradeError checkNewVersionError(String message, Throwable cause) {
        return new UpgradeError(Type.CHECK_NEW_VERSION_ERROR, message, cause);
    }

    public UpgradeError(Type type, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.type = type;
    }

    public enum Type {
        CHECK_NEW_VERSION_ERROR,
        DOWNLOAD_ERROR
    }


    @Override
    public String toString() {
        return super.toString() + ", type=" + type;
    }
}
