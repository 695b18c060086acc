package requests;

// A framework fragment that holds the image requests of its activity.
public class RequestFragment extends android.app.Fragment {
}
