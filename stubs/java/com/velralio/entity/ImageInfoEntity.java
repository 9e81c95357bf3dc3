// Stand-in for the host app's image entry (name and path) shown by the photo viewer. It is the
// module's own com.velralio.myelong.entity.ImageInfoEntity (same JSON).
package com.velralio.entity;

public class ImageInfoEntity extends com.velralio.myelong.entity.ImageInfoEntity {
    private static final long serialVersionUID = 1L;
}
