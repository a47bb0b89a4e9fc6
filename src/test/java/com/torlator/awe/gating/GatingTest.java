/*
 * Drives the gate activity through its three outcomes under Robolectric. Each test gets a freshly
 * set-up gate and picks one of its three shapes by checking whether the shape's content
 * description appears in the message text. It then checks that the gate is finishing and what
 * result it set. A long press on the named shape ends with RESULT_OK. A long press on another
 * shape, or a plain tap on the named one, ends with RESULT_CANCELED.
 */
package com.torlator.awe.gating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlator.awe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grown-up gate: only a long press on the shape its message names lets the user through. */
@RunWith(RobolectricTestRunner.class)
public class GatingTest {

    /**
     * shape() searches these views in this order, so when several fit, the first listed one is
     * returned.
     */
    private static final int[] SHAPES = {R.id.gating_image_1, R.id.gating_image_2, R.id.gating_image_3};

    /**
     * JUnit builds a new instance for each test method, so each test gets its own gate, already
     * taken through setup() to a resumed, visible state.
     */
    private final Activity gate = Robolectric.buildActivity(GatingActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), GatingActivity.class)).setup().get();

    /** The shape the gate's message asks for (named by its content description), or else another one. */
    private View shape(boolean named) {
        String message = ((TextView) gate.findViewById(R.id.gating_message)).getText().toString();
        for (int id : SHAPES) {
            View shape = gate.findViewById(id);
            // Example: if the message contains the description of image 2, named=true returns
            // image 2, and named=false returns image 1, the first that does not match.
            if (message.contains(shape.getContentDescription()) == named) {
                return shape;
            }
        }
        // Reached when no shape fits, for example when every description is in the message and
        // named is false; the message becomes the failure text.
        throw new AssertionError(message);
    }

    @Test
    public void longPressOnTheNamedShapePasses() {
        // performLongClick returns true only if the press was handled, so this also checks that
        // the named shape reacts to long presses.
        assertTrue(shape(true).performLongClick());

        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
    }

    @Test
    public void longPressOnAnotherShapeFails() {
        shape(false).performLongClick();

        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
    }

    @Test
    public void tapOnTheNamedShapeFails() {
        shape(true).performClick();

        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gate).getResultCode());
    }
}
