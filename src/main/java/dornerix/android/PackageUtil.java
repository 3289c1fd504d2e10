package dornerix.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

import dornerix.Checks;

public class PackageUtil {

    public static Set getInstalledPackages(Context context) {
        Checks.checkNotNull(context);
        Set set = new HashSet();

        PackageManager pkgManager = context.getPackageManager();
        List infoList = pkgManager.getInstalledApplications(0);
        if (infoList == null || infoList.size() == 0) {
            return set;
        }
        ApplicationInfo appInfo;
        for (Iterator iterator = infoList.iterator(); iterator.hasNext(); set.add(appInfo.packageName)) {
            appInfo = (ApplicationInfo) iterator.next();
        }

        return set;
    }

    /**
     * Returns package name in the specified path.
     *
     * @param context Application context(required)
     * @param apkFile apk file (required)
     * @return package name in the specified path or {@code null}
     *         if there is no package name in the specified path
     */
    public static String getPackageNameFromApk(Context context, File apkFile) {
        Checks.checkNotNull(context);
        Checks.checkNotNull(apkFile);
        if (!apkFile.exists()) {
            dornerix.Logger.warn(apkFile.getAbsolutePath() + " doesn't exist!");
            return null;
        }
        try {
            ZipFile dummy = new ZipFile(apkFile, ZipFile.OPEN_READ);
            dummy.close();
        } catch (IOException e) {
            dornerix.Logger.warn(apkFile.getAbsolutePath() + " is not a zip file!");
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
        if (packageInfo == null) {
            dornerix.Logger.warn("Can't get package archive info!");
            return null;
        } else {
            return packageInfo.packageName;
        }
    }

    /**
     * Returns package name in the specified path.
     *
     * @param context Application context(required)
     * @param apkPath absolute path of an apk(required)
     * @return name of the package or {@code null} if {@code apkPath} is not
     *         a valid apk or there is an I/O error
     */
    public static String getPackageNameFromApk(Context context, String apkPath) {
        Checks.checkNotNull(context);
        Checks.checkNotNull(apkPath);
        return getPackageNameFromApk(context, new File(apkPath));
    }

    /**
     * Get the version name of the specified android packages.
     *
     * @param context The context of specified android packages.
     *
     * @return The version name of the specified android packages
     * @throws PackageManager.NameNotFoundException if package name
     *            is not found
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        return info == null ? null : info.versionName;
    }

}
