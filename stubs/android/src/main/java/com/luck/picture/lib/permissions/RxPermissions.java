// Stands in for PictureSelector's RxPermissions. The callers use it only as the type of a field
// that nothing sets or reads, so it has no members.
package com.luck.picture.lib.permissions;

public class RxPermissions {
}
