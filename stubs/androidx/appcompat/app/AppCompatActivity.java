// Stand-in for AndroidX AppCompatActivity: a FragmentActivity with nothing of its own.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
