/*
 * Base activity whose one helper turns the menu config JSON into a MenuConfig and never returns
 * null.
 */
package base;

import androidx.fragment.app.FragmentActivity;

import jsonparsing.JsonConverter;

import sound.recorder.widget.model.MenuConfig;

/**
 * The screens' common base: a FragmentActivity that reads the remote menu config.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Parses the config JSON. Text that holds no config (empty, not JSON) gives an empty MenuConfig.
     */
    public MenuConfig getJsonConfig(String json) {
        try {
            // Gson gives null for null or empty input, which the check below catches, and throws
            // JsonSyntaxException, a RuntimeException, for text that is not valid JSON.
            MenuConfig config = (MenuConfig) new JsonConverter().fromJson(MenuConfig.class, json);
            if (config != null) {
                return config;
            }
        } catch (RuntimeException e) {
            // Falls through to the empty config.
        }
        return new MenuConfig();
    }
}
