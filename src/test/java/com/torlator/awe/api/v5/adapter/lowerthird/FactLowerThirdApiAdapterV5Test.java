/*
 * Parses fact lower thirds from JSON with and without each image. The checks show that the message
 * image is read only from its own key and never falls back to the thumbnail.
 */
package com.torlator.awe.api.v5.adapter.lowerthird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torlator.awe.data.entity.lowerthird.FactLowerThird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fact lower third's message image is its own, apart from its thumbnail, and either may be absent. */
@RunWith(RobolectricTestRunner.class)
public class FactLowerThirdApiAdapterV5Test {

    @Test
    public void readsTheMessageImageApartFromTheThumbnail() throws Exception {
        FactLowerThirdApiAdapterV5 adapter = new FactLowerThirdApiAdapterV5();
        // Image width and height arrive as strings and the in and out times as numbers, matching
        // the feed's form.
        FactLowerThird both = adapter.fromString("{\"inTime\":5,\"outTime\":9,"
                + "\"thumbnailImage\":{\"url\":\"thumb.png\",\"width\":\"64\",\"height\":\"48\"},"
                + "\"messageImage\":{\"url\":\"message.png\",\"width\":\"640\",\"height\":\"480\"}}");
        assertEquals("message.png", both.getMessageImage().getUrl());

        FactLowerThird messageOnly = adapter.fromString("{\"inTime\":5,\"outTime\":9,"
                + "\"messageImage\":{\"url\":\"message.png\",\"width\":\"640\",\"height\":\"480\"}}");
        // With no thumbnail present, the message image is still read.
        assertEquals("message.png", messageOnly.getMessageImage().getUrl());

        FactLowerThird thumbnailOnly = adapter.fromString("{\"inTime\":5,\"outTime\":9,"
                + "\"thumbnailImage\":{\"url\":\"thumb.png\",\"width\":\"64\",\"height\":\"48\"}}");
        // A thumbnail on its own does not stand in for the missing message image.
        assertNull(thumbnailOnly.getMessageImage());
    }
}
