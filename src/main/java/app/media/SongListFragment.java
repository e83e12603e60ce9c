/*
 * Shows a bottom sheet that lists song titles and holds a SongSelectionCallback for the chosen
 * song. onCreateView binds the views, sets up a rotating spinner and two buttons, and calls
 * loadSongs unless the "addSong" preference is set. loadSongs queries MediaStore audio and hands
 * the open cursor to LoadSongsTask through Launcher. populateList later builds an ArrayAdapter
 * from songList. onStart finds the @EventHandler methods by reflection, caches them per class and
 * subscribes them on the shared EventDispatcher, and onStop removes them, so onMessageEvent only
 * receives lists between those two calls.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.internal.ads.HandlerSearchState;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import bindings.SongSheetBinding;
import callbacks.FragmentCallback;
import concurrency.Launcher;
import environment.AndroidEnvironment;
import events.EventDispatcher;
import events.EventHandler;
import events.HandlerMethod;
import events.HandlerRegistration;
import events.SubscriberMethodCache;
import model.SongItem;
import prefs.SharedPrefs;
import support.Checks;
import tools.ObjectUtils;
import viewutils.ViewUtils;
import widgets.RecordingWidgetHelper;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public final class SongListFragment extends BottomSheetDialogFragment implements SharedPreferences.OnSharedPreferenceChangeListener, FragmentCallback {
    /**
     * Set only by onCreateView and null before that, so startSpinner and populateList need the
     * view to exist first.
     */
    public SongSheetBinding binding;

    public static final int FIRST_INDEX = 0;

    /**
     * Comes from RecordingWidgetHelper in onCreateView and stays null if that step is skipped or
     * fails, which is why onPause and onResume check it.
     */
    public SharedPreferences preferences;
    /**
     * Created in onCreateView only while an activity is attached, so these three lists are null on
     * a view built without one.
     */
    public ArrayList songTitles;
    /**
     * populateList copies this list with toArray(new String[0]), so every element must be a String
     * or that call fails and the error is only logged.
     */
    public ArrayList songList;
    public ArrayList pendingSongs;
    public Animation rotateAnimation;
    /**
     * Replaced with a new adapter on every populateList call.
     */
    public ArrayAdapter songAdapter;
    /**
     * May be null, as it is with the no-argument constructor, and null is treated like false, so
     * no spinner is shown.
     */
    public final Boolean showAnimation;
    /**
     * Null when the fragment is built through the no-argument constructor.
     */
    public final SongSelectionCallback callback;

    /**
     * Returns without effect while getActivity() is null. The cursor is not closed here; it goes to
     * LoadSongsTask together with both column indexes.
     */
    public final void loadSongs(ArrayList<SongItem> songList) {
        if (getActivity() == null) return;
        Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = requireContext().getContentResolver();
        // With null projection, selection and sort order the query returns every column of every
        // row in the provider's default order. A missing resolver and a failed query both reach
        // the toast below.
        Cursor songCursor = contentResolver != null ? contentResolver.query(songUri, null, null, null, null) : null;
        if (songCursor == null) {
            Toast.makeText(requireContext(), "Something Went Wrong.", Toast.LENGTH_LONG).show();
            return;
        }
        // getColumnIndex returns -1 for a column the cursor lacks, and these indexes are passed on
        // unchecked.
        int songTitle = songCursor.getColumnIndex("title");
        int songPath = songCursor.getColumnIndex("_data");
        // The task gets the list the caller passed in, not a field, so onCreateView and
        // onMessageEvent can each supply their own list.
        Launcher.launch(Checks.newScope(), null, new LoadSongsTask(this, songList, songCursor, songTitle, songPath, null), 3);
    }

    /**
     * Errors are logged, not thrown, so this can be called before onCreateView has set binding.
     */
    public final void stopSpinner() {
        try {
            binding.stopButton.clearAnimation();
            binding.stopButton.setVisibility(View.GONE);
        } catch (Exception ex) {
            logError(ex.getMessage());
        }
    }

    /**
     * Null messages from getMessage are logged as "null." because string concatenation turns null
     * into "null".
     */
    public static void logError(String message) {
        Log.e("message", message + ".");
    }

    /**
     * Has no guard, so it throws if binding has not been set or the stop button is missing.
     */
    public final void startSpinner() {
        binding.stopButton.setVisibility(View.VISIBLE);
        binding.stopButton.startAnimation(rotateAnimation);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment's own inflater rather than the parameter. Because attachToRoot is
        // false, the container only provides layout parameters.
        View view = getLayoutInflater().inflate(virtual.dholak.instrument.R.layout.bottom_sheet_song, container, false);
        // id always holds the lookup in progress, so the exception at the end names the first
        // missing view. For example, if btnCLose is found but ivStop is not, id is ivStop.
        int id = virtual.dholak.instrument.R.id.btnCLose;
        ImageView closeButton = (ImageView) ViewUtils.findChildViewById(view, virtual.dholak.instrument.R.id.btnCLose);
        if (closeButton != null) {
            id = virtual.dholak.instrument.R.id.ivStop;
            ImageView stopButton = (ImageView) ViewUtils.findChildViewById(view, virtual.dholak.instrument.R.id.ivStop);
            if (stopButton != null) {
                // The inflated root must be a RelativeLayout, and it fills both of the binding's
                // layout slots.
                RelativeLayout layout = (RelativeLayout) view;
                id = virtual.dholak.instrument.R.id.listView;
                ListView listView = (ListView) ViewUtils.findChildViewById(view, virtual.dholak.instrument.R.id.listView);
                if (listView != null) {
                    // The binding's last argument, 17, is the variant that the switch below
                    // matches.
                    binding = new SongSheetBinding(layout, closeButton, stopButton, layout, listView, 17);

                    // When getActivity() is null, the preferences, animation, click listeners and the three
                    // lists stay unset, but the view is still returned.
                    if (getActivity() != null) {
                        try {

                            RecordingWidgetHelper helper = new RecordingWidgetHelper(requireContext());
                            preferences = helper.getPreferences();
                            // The same listener is registered again in onResume, and onPause is
                            // the only place that removes it.
                            preferences.registerOnSharedPreferenceChangeListener(this);
                            // Launcher.listener is static, so each new view replaces the fragment
                            // stored there by an earlier one.
                            Launcher.listener = this;
                            try {
                                // If loading fails, the error is logged, rotateAnimation stays
                                // null and the rest of setup still runs.
                                this.rotateAnimation = AnimationUtils.loadAnimation(getActivity(), virtual.dholak.instrument.R.anim.rotate);
                                LinearInterpolator linearInterpolator = new LinearInterpolator();
                                if (this.rotateAnimation != null) {
                                    this.rotateAnimation.setInterpolator(linearInterpolator);
                                }
                                if (this.rotateAnimation != null) {
                                    this.rotateAnimation.setStartTime(0L);
                                }
                                if (this.rotateAnimation != null) {
                                    this.rotateAnimation.setInterpolator(linearInterpolator);
                                }
                            } catch (Exception e) {
                                logError(e.getMessage());
                            }

                            // Boolean.TRUE.equals handles a null flag without unboxing, so null
                            // falls into the hidden branch.
                            if (Boolean.TRUE.equals(this.showAnimation)) {
                                binding.stopButton.setVisibility(View.VISIBLE);
                                startSpinner();
                            } else {
                                binding.stopButton.setVisibility(View.GONE);
                            }
                            // Both buttons use one listener class, and the second argument is all
                            // that tells them apart.
                            binding.stopButton.setOnClickListener(new SheetButtonListener(this, 0));
                            binding.closeButton.setOnClickListener(new SheetButtonListener(this, 1));

                            // Recreated on every onCreateView, so a new view starts with empty
                            // lists.
                            this.songList = new ArrayList();
                            this.songTitles = new ArrayList();
                            this.pendingSongs = new ArrayList();

                            try {
                                new RecordingWidgetHelper(requireContext());
                                // A missing "addSong" key reads as false, so the query runs by
                                // default. When it is true, onMessageEvent is the only other
                                // caller of loadSongs.
                                if (!SharedPrefs.getPreferences().getBoolean("addSong", false)) {
                                    try {
                                        // Passes the songs field that the constructor creates.
                                        loadSongs(songs);
                                    } catch (Exception e) {
                                        logError(String.valueOf(e.getMessage()));
                                    }
                                }
                            } catch (Exception e) {
                                logError(e.getMessage());
                            }
                        } catch (Exception e) {
                            logError(e.getMessage());
                        }
                    }
                    RelativeLayout root;
                    // Every layout variant of the binding keeps its root in the same field.
                    switch (binding.variant) {
                        case 17:
                            root = binding.root;
                            break;
                        default:
                            root = binding.root;
                            break;
                    }
                    return root;
                }
            }
        }
        // Turns the numeric ID into its resource name so the message says which view is missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The listener is dropped here and registered again in onResume, so no change is delivered
        // between the two calls.
        if (this.preferences != null) {
            this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.preferences != null) {
            this.preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * Changes are delivered here but nothing reacts to them.
     */
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
    }

    /**
     * Sticky, so a list posted before onStart registers this fragment is still delivered. A null list is
     * skipped, and failures are logged rather than rethrown.
     */
    @EventHandler(sticky = true, threadMode = ThreadMode.ASYNC)
    public final void onMessageEvent(ArrayList<SongItem> songs) {
        if (songs != null) {
            try {
                // Each delivered list starts a new MediaStore query through loadSongs.
                loadSongs(songs);
            } catch (Exception e) {
                logError(String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Static, taking the fragment as an argument. Each call builds a new adapter from a copy of
     * songList, so later edits to songList only show after another call. Any failure, such as a
     * null songList or binding, is logged, not thrown.
     */
    public static final void populateList(SongListFragment songListFragment) {
        if (songListFragment.getActivity() == null) return;
        try {
            // An empty songList gives a zero-length array and an empty list view.
            String[] array = (String[]) songListFragment.songList.toArray(new String[0]);
            ArrayAdapter adapter = songListFragment.songAdapter = new ArrayAdapter(songListFragment.requireContext(), virtual.dholak.instrument.R.layout.item_simple_song, array);
            songListFragment.binding.listView.setAdapter(adapter);
            if (songListFragment.songAdapter != null) {
                songListFragment.songAdapter.notifyDataSetChanged();
            }
            // Reinstalled on every call, so each new adapter gets a fresh item listener.
            songListFragment.binding.listView.setOnItemClickListener(new SongItemClickListener(songListFragment));
        } catch (Exception e) {
            logError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventDispatcher dispatcher = EventDispatcher.getDefault();
        // The Android components check only runs when the environment reports Android as
        // available.
        if (AndroidEnvironment.isAvailable()) {
            try {
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                // Reading the field loads the Android components class.
                AndroidComponentsImpl components = AndroidComponentsImpl.c;
            } catch (ClassNotFoundException unused) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }
        // The cache is static and keyed by class, so the reflective scan runs only on a miss and
        // later onStart calls reuse the stored list.
        ConcurrentHashMap methodCache = SubscriberMethodCache.cache;
        List list = (List) methodCache.get(SongListFragment.class);
        if (list == null) {
            HandlerSearchState findState = SubscriberMethodCache.newSearchState();
            findState.searchedClass = SongListFragment.class;
            findState.subscriberClass = SongListFragment.class;
            // Starts the walk at this class and climbs to superclasses until a platform package is
            // reached.
            findState.skipSuperclasses = false;
            findState.subscriberInfo = null;
            while (findState.searchedClass != null) {
                ObjectUtils.check(findState.subscriberInfo);
                findState.subscriberInfo = null;
                Method[] declaredMethods;
                try {
                    // getDeclaredMethods covers only this class's own methods. The fallback
                    // getMethods also returns inherited public ones, which is why skipSuperclasses
                    // is set after it.
                    declaredMethods = findState.searchedClass.getDeclaredMethods();
                } catch (Throwable unused) {
                    try {
                        declaredMethods = findState.searchedClass.getMethods();
                    } catch (LinkageError e) {
                        String str = "Could not inspect methods of " + findState.searchedClass.getName() + ". Please make this class visible to EventBus annotation processor to avoid reflection.";
                        throw new EventBusException(str, e);
                    }
                    findState.skipSuperclasses = true;
                }
                int length = declaredMethods.length;
                for (int i = 0; i < length; i++) {
                    Method method = declaredMethods[i];
                    int modifiers = method.getModifiers();
                    // Public methods that are not static, abstract, bridge or synthetic.
                    if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & 5192) == 0) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        // A handler must take exactly one parameter, and its type is the event
                        // type. For example, onMessageEvent(ArrayList) registers for
                        // ArrayList.class.
                        if (parameterTypes.length == 1) {
                            EventHandler annotation = method.getAnnotation(EventHandler.class);
                            if (annotation != null) {
                                Class<?> eventType = parameterTypes[0];
                                Map map = findState.methodByEventType;
                                // When a second handler has the same event type, findState.canAdd
                                // decides whether it is kept. If the earlier entry is a Method
                                // that canAdd rejects, IllegalStateException is thrown.
                                Object previous = map.put(eventType, method);
                                if (previous != null) {
                                    if (previous instanceof Method) {
                                        if (!findState.canAdd((Method) previous, eventType)) {
                                            throw new IllegalStateException();
                                        }
                                        // Swaps the Method for findState as a marker, so a third
                                        // handler of the same type skips the Method branch and
                                        // only runs canAdd on itself.
                                        map.put(eventType, findState);
                                    }
                                    if (!findState.canAdd(method, eventType)) {
                                        continue;
                                    }
                                }
                                ThreadMode mode = annotation.threadMode();
                                // Priority, sticky flag and thread mode are copied from the
                                // annotation into each HandlerMethod.
                                findState.handlerMethods.add(new HandlerMethod(method, eventType, mode, annotation.priority(), annotation.sticky()));
                            }
                        }
                    }
                }
                // After the getMethods fallback, inherited public methods have already been
                // scanned, so the walk ends here.
                if (findState.skipSuperclasses) {
                    findState.searchedClass = null;
                    continue;
                }
                Class superclass = findState.searchedClass.getSuperclass();
                findState.searchedClass = superclass;
                String name = superclass.getName();
                // A superclass in a java., javax., android. or androidx. package ends the walk, so
                // only classes outside those packages are scanned.
                if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                        || name.startsWith("androidx.")) {
                    findState.searchedClass = null;
                }
            }
            ArrayList methods = SubscriberMethodCache.takeMethods(findState);
            list = methods;
            // An empty result throws before anything is cached, so the next onStart scans again.
            if (methods.isEmpty()) {
                throw new EventBusException("Subscriber " + String.valueOf(SongListFragment.class) + " and its super classes have no public methods with the @Subscribe annotation");
            }
            methodCache.put(SongListFragment.class, list);
        }
        // Holds the same lock as onStop, so registering and unregistering never interleave.
        synchronized (dispatcher) {
            // Subscribes one registration per handler method found, all on the default dispatcher.
            for (HandlerMethod handlerMethod : (List<HandlerMethod>) list) {
                dispatcher.subscribe(this, handlerMethod);
            }
        }
    }

    @Override
    public final void onStop() {
        EventDispatcher dispatcher = EventDispatcher.getDefault();
        synchronized (dispatcher) {
            // Lists the event types this fragment was subscribed for, and is null if it never was
            // or was already removed.
            List list = dispatcher.eventTypesBySubscriber.get(this);
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Class cls = (Class) it.next();
                    List list2 = dispatcher.registrationsByType.get(cls);
                    if (list2 != null) {
                        int size = list2.size();
                        int i = 0;
                        // Removing an item shifts the ones after it left, so i and size both step
                        // back. For [A(this), B, C(this)]: A is removed and i returns to 0 with
                        // size 2; B is kept; then C is removed at i=1, leaving [B].
                        while (i < size) {
                            HandlerRegistration registration = (HandlerRegistration) list2.get(i);
                            if (registration.subscriber == this) {
                                registration.active = false;
                                list2.remove(i);
                                i--;
                                size--;
                            }
                            i++;
                        }
                    }
                }
                // Dropping the entry means a second onStop without an onStart in between takes the
                // warning branch.
                dispatcher.eventTypesBySubscriber.remove(this);
            } else {
                dispatcher.logger.log(Level.WARNING, "Subscriber to unregister was not registered before: " + String.valueOf(SongListFragment.class));
            }
        }
        // The superclass onStop runs only after every handler has been removed.
        super.onStop();
    }

    public SongListFragment(Boolean showAnimation, SongSelectionCallback songSelectedListener) {
        this.showAnimation = showAnimation;
        this.callback = songSelectedListener;
        // songs is always non-null after construction, but it starts empty.
        this.songs = new ArrayList();
    }

    public final ArrayList songs;

    /**
     * Android uses this constructor when it recreates the fragment, so a restored sheet has a null
     * showAnimation and a null callback.
     */
    public SongListFragment() {
        this(null, null);
    }
}
