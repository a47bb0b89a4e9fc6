package unnamed;

/**
 * What the Cast screens share: the image picker for the receiver.
 */
public class CastComponent {
    private final CastImagePicker imagePicker = new CastImagePicker();

    CastComponent(ApplicationComponent applicationComponent) {
    }

    public CastImagePicker getImagePicker() {
        return imagePicker;
    }
}
