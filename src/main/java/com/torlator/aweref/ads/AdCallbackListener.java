package com.torlator.aweref.ads;

/**
 * Told when an ad stats ping has finished, whether it was sent, failed or not needed.
 */
public interface AdCallbackListener {
    void onAdCallbackFinished();
}
