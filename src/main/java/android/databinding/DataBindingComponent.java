package android.databinding;

/**
 * The component the data-binding compiler makes for this app. Every binding adapter here is
 * static, so it has no members.
 */
public interface DataBindingComponent {
}
