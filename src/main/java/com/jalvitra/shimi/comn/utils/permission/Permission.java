/*
 * Holds the outcome of one permission request, or merges several outcomes into one. The list
 * constructor joins their names with commas, marks the result granted only if every entry is
 * granted, and sets the rationale flag if any entry has it set. Merging uses RxJava observables
 * that blockingGet resolves synchronously. Equality and hashing cover all three fields.
 */
package com.jalvitra.shimi.comn.utils.permission;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;

/**
 * Permission
 */
public class Permission {
    /**
     * Name of the permission.
     */
    public final String name;

    /**
     * Whether permission is granted or not.
     */
    public final boolean granted;

    /**
     * Whether a rationale should be shown for the permission request.
     */
    public final boolean shouldShowRationale;

    /**
     * Constructor
     * @param name                  The name of the permission
     * @param granted               Whether the permission is granted or not
     */
    public Permission(String name, boolean granted) {
        // Single-result shortcut in which the rationale flag defaults to false.
        this(name, granted, false);
    }
    /**
     * Constructor
     * @param name                  The name of the permission
     * @param granted               Whether the permission is granted or not
     * @param shouldShowRationale   whether you should show a rationale for permission request
     */
    public Permission(String name, boolean granted, boolean shouldShowRationale){
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
    /**
     * Constructor
     * @param permissions           A list of multiple results.
     */
    public Permission(List<Permission> permissions) {
        // For an empty list, name becomes the empty string, granted becomes true (all over nothing
        // holds) and shouldShowRationale becomes false.
        this.name = joinNames(permissions);
        this.granted = allGranted(permissions);
        this.shouldShowRationale = anyShouldShowRationale(permissions);
    }
    /**
     * The boxed Boolean is unboxed into the primitive field. fromIterable over a list emits
     * synchronously, so blockingGet does not wait on another thread.
     */
    private Boolean allGranted(List<Permission> permissions) {
        return Observable.fromIterable(permissions)
                .all(new Predicate<Permission>() {
                    @Override
                    public boolean test(Permission p) throws Exception {
                        return p.granted;
                    }
                })
                .blockingGet();
    }
    /**
     * Joins names in list order; for example, CAMERA then RECORD_AUDIO gives "CAMERA,
     * RECORD_AUDIO".
     */
    private String joinNames(List<Permission> permissions) {
        return Observable.fromIterable(permissions)
                .map(new Function<Permission, String>() {
                    @Override
                    public String apply(Permission p) throws Exception {
                        return p.name;
                    }
                })
                .collectInto(new StringBuilder(), new BiConsumer<StringBuilder, String>() {
                    @Override
                    public void accept(StringBuilder sb, String n) throws Exception {
                        // An empty builder means this is the first name, so it is appended without
                        // a leading separator.
                        if (sb.length() == 0) {
                            sb.append(n);
                        } else {
                            sb.append(", ").append(n);
                        }
                    }
                })
                .blockingGet()
                .toString();
    }
    /**
     * Stops at the first entry with the rationale flag set; an empty list yields false.
     */
    private Boolean anyShouldShowRationale(List<Permission> permissions) {
        return Observable.fromIterable(permissions)
                .any(new Predicate<Permission>(){
                    @Override
                    public boolean test(Permission p) throws Exception {
                        return p.shouldShowRationale;
                    }
                })
                .blockingGet();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a Permission.
        if (o == null || Permission.class != o.getClass()) return false;

        Permission that = (Permission) o;

        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        // name must be non-null here because it is dereferenced, and the same holds in hashCode.
        return name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, with the usual 31 multiplier, which
        // keeps hashing consistent with equality.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label shouldShowRequestPermissionRationale reports the shouldShowRationale field.
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
