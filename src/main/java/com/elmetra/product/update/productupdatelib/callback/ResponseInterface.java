/*
 * Callbacks of one update check: the offered version model, which may be null, or the throwable
 * that ended the check.
 */
package com.elmetra.product.update.productupdatelib.callback;

import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel;

/**
 * Answer of ProductUpdateTask.CheckClientUpdate: the newest version the update server holds (null
 * when it holds none), or why the check failed.
 */
public interface ResponseInterface {
    void succeedAction(ProductUpdateModel productUpdateModel);

    void failedAction(Throwable throwable);
}
