/*
 * Supplies a list of installed applications as a lazily computed value under one key of the value
 * map. The registered callable asks PackageManager for the installed packages and turns each one
 * into an AppInfo holding its label, package name, version name and system flag. A second path
 * runs two shell commands through ShellExec and parses their output with AppListReader, which
 * keeps one result list across both runs and tags each entry with the flag set just before that
 * run.
 */
package me.ele.deadpool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.ele.common.Debuger;
import me.ele.deadpool.collectors2.AbstractValueProvider;
import me.ele.deadpool.util.ShellExec;

import okio.BufferedSource;

public class PackageListSource extends AbstractValueProvider {

    /**
     * Shared instance; the constructor is private, so other classes cannot create their own.
     */
    public static PackageListSource INSTANCE = new PackageListSource();

    private PackageListSource() {
    }

    /**
     * Gson writes these fields under the annotated names, so systemApp appears as isSystemApp in
     * the JSON.
     */
    public static class AppInfo {
        @SerializedName("name")
        public String name;
        @SerializedName("packageName")
        public String packageName;
        @SerializedName("version")
        public String version;

        @SerializedName("isSystemApp")
        public boolean systemApp;

        /**
         * Used for shell-parsed entries, which know only the package name; label and version get a
         * decoded default.
         */
        public AppInfo(String packageName, boolean systemApp) {
            this(StringCipher.decode(""), packageName, StringCipher.decode(""), systemApp);
        }

        public AppInfo(String name, String packageName, String version, boolean systemApp) {
            this.name = name;
            this.packageName = packageName;
            this.version = version;
            this.systemApp = systemApp;
        }

        @Override
        public String toString() {
            return StringCipher.decode("") + name + '\'' +
                    StringCipher.decode("") + packageName + '\'' +
                    StringCipher.decode("") + version + '\'' +
                    StringCipher.decode("") + systemApp + '\'' +
                    '}';
        }
    }

    @Override
    protected void registerValues(LazyValues valueMap, Context context) {
        valueMap.register(StringCipher.decode(""), new PackageListCallable(context));
    }

    private static class PackageListCallable implements Callable<Object> {

        private final Context context;

        public PackageListCallable(Context context) {
            this.context = context;
        }

        @Override
        public Object call() throws Exception {
            return loadPackages();
        }

        private List<AppInfo> loadPackages() {
            final PackageManager pm = context.getPackageManager();
            // A flags value of 0 requests basic package info; the label is loaded separately for
            // each app below.
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            List<AppInfo> appInfos = new ArrayList<>(packages.size());
            for (PackageInfo pkgInfo : packages) {
                // Masking the flags with FLAG_SYSTEM yields true for apps in the system image,
                // e.g. flags 0x1 gives true and 0x0 gives false.
                appInfos.add(new AppInfo(pkgInfo.applicationInfo.loadLabel(pm).toString(),
                        pkgInfo.packageName,
                        pkgInfo.versionName,
                        (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0));
            }
            return appInfos;
        }

        private List<AppInfo> collectApps() {
            AppListReader reader = new AppListReader();
            // Both commands feed the same reader, so results build up in one list; the system flag
            // is set before each run and tags every line that run produces.
            ShellExec.execWithCallback(StringCipher.decode(""), reader.withSystemFlag(false));
            ShellExec.execWithCallback(StringCipher.decode(""), reader.withSystemFlag(true));
            // Null if either run reported an error, because onError discards the list.
            return reader.getApps();
        }
    }

    private static class AppListReader extends ShellExec.StreamCallback {
        private static final String PREFIX = StringCipher.decode("");

        private List<AppInfo> apps;

        public AppListReader() {
            this.apps = new ArrayList<>();
        }

        private boolean systemFlag;

        @Override
        public void onSource(BufferedSource source) {
            try {
                // After an earlier run has failed the list is null, so later output is ignored
                // instead of being added to a partial result.
                if (this.apps == null) {
                    return;
                }
                String line;
                while ((line = source.readUtf8Line()) != null) {
                    // Each line must start with the prefix, and the rest is taken as the package
                    // name; any other line stops parsing with an IOException, leaving entries
                    // already added in the list.
                    if (line.startsWith(PREFIX)) {
                        this.apps.add(new AppInfo(line.substring(PREFIX.length()), this.systemFlag));
                    } else {
                        throw new IOException(StringCipher.decode("") + line);
                    }
                }
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
        }

        @Override
        public void onError(IOException e) {
            // Dropping the list marks the whole collection as failed, both for getApps and for any
            // later onSource call.
            this.apps = null;
            Debuger.debug(StringCipher.decode(""), StringCipher.decode(""), e);
        }

        public AppListReader withSystemFlag(boolean flag) {
            this.systemFlag = flag;
            return this;
        }

        public List<AppInfo> getApps() {
            return this.apps;
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
