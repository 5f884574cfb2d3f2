/*
 * Maps patch type strings onto enum constants. of() scans the constants for an exact,
 * case-sensitive match and falls back to UNKNOWN for any other value, including null.
 */
package me.ele.patch.exposed;

public enum PatchType {
    PATCH_REACT_NATIVE("react-native"),
    PATCH_JS_PATCH("jspatch"),
    PATCH_ANDFIX("andfix"),
    UNKNOWN("unknown");

    private String mPatchType;

    PatchType(String patchType) {
        this.mPatchType = patchType;
    }

    public String getPatchType() {
        return mPatchType;
    }

    public static PatchType of(String patchType) {
        for (PatchType type : values()) {
            if (type.getPatchType().equals(patchType)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
