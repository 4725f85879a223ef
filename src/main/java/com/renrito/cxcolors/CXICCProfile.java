/*
 * Describes an ICC colour profile by its type, display name, description and a path string, and
 * makes sure bundled profile assets exist as files in the app's private files directory. Built-in
 * profiles come from the InternalICCProfile tables, and their path is only the bare table name.
 * Asset-backed profiles copy the asset once and keep the absolute path of the copy. CXICCTransform
 * hands this path to native code through getPath, so an instance must be fully constructed before
 * it is used in a transform.
 */
package com.renrito.cxcolors;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CXICCProfile {
    public ICCProfileType profileType;
    public String displayName;
    public String description;
    public String path;

    /**
     * Path is the bare table name, such as "sRGB", not a location inside the files directory.
     */
    public CXICCProfile(InternalICCProfile internalICCProfile) {
        this.profileType = internalICCProfile.getProfileType();
        this.displayName = internalICCProfile.getName();
        this.description = internalICCProfile.getDescription();
        this.path = internalICCProfile.getFileName();
    }

    /**
     * Creates every parent directory of fileName under the files directory, then copies the asset
     * byte for byte and returns the copy's absolute path. For "icc/x.icc" it creates files/icc and
     * writes files/icc/x.icc, overwriting any file already there.
     */
    public static String copyAssetToFile(String assetName, String fileName, Context context) throws IOException {
        String[] subdirs = fileName.split(File.separator);
        String path = context.getFilesDir().getPath();
        for(int i=0; i < (subdirs.length-1); i++) {
            path = path + java.io.File.separator + subdirs[i];
            java.io.File mkdirFile = new java.io.File(path);
            if (!mkdirFile.exists())
                mkdirFile.mkdirs();
        }

        File outFile = new File(context.getFilesDir(), fileName);
        InputStream myInput = context.getAssets().open(assetName);
        FileOutputStream myOutput = new FileOutputStream(outFile);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop, and each pass writes only the
        // bytes actually read into the buffer.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        myInput.close();
        myOutput.flush();
        myOutput.close();

        return outFile.getAbsolutePath();
    }

    public CXICCProfile(ICCProfileType type, String fileName, String profileDisplayName, String description, Context context) throws IOException {
        this.profileType = type;
        this.displayName = profileDisplayName;
        this.description = description;
        this.path = context.getFilesDir() + File.separator + fileName;

        // The existence check looks at files/<fileName>, but a missing file is copied to
        // files/icc/<last segment>. The two locations match only when fileName already has the
        // form "icc/<name>", as in "icc/x.icc".
        if (!new File(this.path).exists()) {
            String[] subDirs = fileName.split(File.separator);
            this.path = copyAssetToFile(fileName,"icc/" + subDirs[subDirs.length-1], context);
        }
    }

    public String getPath() {
        return path;
    }

    public enum ICCProfileType {
        RGB(0), CMYK(1), Lab(2);

        private final int value;
        ICCProfileType(int v) {
            value = v;
        }
        public final static String[] names = { "RGB", "CMYK", "Lab" };
        public static ICCProfileType[] getAll() {
            return new ICCProfileType[] { RGB, CMYK, Lab };
        }
    };

    /**
     * Each constant's value indexes the parallel arrays profileTypes, names, descriptions and
     * fileNames, so a new constant needs an entry at the same position in every array.
     */
    public enum InternalICCProfile {
        sRGB(0), CIELabD50(1);
        public final static ICCProfileType[] profileTypes =
                new ICCProfileType[] { ICCProfileType.RGB, ICCProfileType.Lab };

        public final static String[] names =
                new String[] { "sRGB", "Cie L*a*b D50" };
        public final static String[] descriptions =
                new String[] { "sRGB IEC61966-2.1", "CIE L*a*b D50" };

        public final static String[] fileNames =
                new String[] { "sRGB", "CieLabD50" };

        private final int value;

        InternalICCProfile(int v) {
            value = v;
        }

        public static InternalICCProfile[] getAll() {
            return new InternalICCProfile[] { sRGB, CIELabD50 };
        }

        public String getDescription() { return descriptions[value]; }
        public String getName() { return names[value]; }
        public String getFileName() { return fileNames[value]; }

        public ICCProfileType getProfileType() {
           return profileTypes[value];
        }
    }

    public static CXICCProfile sRGBProfile = new CXICCProfile(InternalICCProfile.sRGB);
    public static CXICCProfile cieLabD50Profile = new CXICCProfile(InternalICCProfile.CIELabD50);
}
