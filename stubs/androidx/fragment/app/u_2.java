// Stand-in for an AndroidX Fragment library class (androidx.fragment.app.u_2) that the app names;
// AndroidX is not served here. The app only passes it on as an event object.
package androidx.fragment.app;

public class u_2 {
}
