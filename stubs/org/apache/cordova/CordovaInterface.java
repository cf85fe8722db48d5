// Stand-in for Apache Cordova 3: what the web view clients see of the hosting activity.
package org.apache.cordova;

public interface CordovaInterface {

    /**
     * Receives page events ("onPageStarted", "onPageFinished", "onReceivedError", "onReceivedSslError").
     */
    Object onMessage(String id, Object data);
}
