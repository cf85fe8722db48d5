/*
 * Receives the nickname and delivery position confirmed in the send-scene dialog.
 */
package com.lorvomex.buyer.order.view;

public interface SceneSelectCallback {

    /**
     * 选择了送货场景后将送货场景回调出去
     */
    void onSceneSelected(String call, String position);
}
