/*
 * Implements MenuItem as a self-contained value object, storing title, condensed title, icon,
 * intent, shortcuts and the check, visibility and enabled flags in its own fields. It always
 * reports android.R.id.home as its id, with group and order 0. It has no submenu, no context-menu
 * info and no action view or provider. Every setter returns this for chaining.
 */
package i;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

// A menu item that stands alone, outside any menu: a toolbar's navigation item
public final class NavigationMenuItem implements MenuItem {
    /**
     * Used only to resolve resource ids in setTitle(int) and setIcon(int).
     */
    public final Context context;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private boolean checkable;
    private boolean checked;
    /**
     * A new item starts visible and enabled; checkable and checked start false.
     */
    private boolean visible = true;
    private boolean enabled = true;
    private OnMenuItemClickListener clickListener;

    public NavigationMenuItem(Context context, CharSequence title) {
        this.context = context;
        this.title = title;
    }

    /**
     * Fixed at the Home id, so code that checks for android.R.id.home treats this item as the
     * navigation button.
     */
    @Override public int getItemId() { return android.R.id.home; }
    @Override public int getGroupId() { return 0; }
    @Override public int getOrder() { return 0; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * The resource is resolved at once into a CharSequence; later getTitle calls return that
     * stored text.
     */
    @Override public MenuItem setTitle(int title) { return setTitle(context.getText(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { titleCondensed = title; return this; }
    /**
     * Falls back to the full title when no condensed title was set, so the result is null only
     * when both are.
     */
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
    /**
     * Context.getDrawable needs API 21; the drawable is loaded at the time of the call.
     */
    @Override public MenuItem setIcon(int icon) { return setIcon(context.getDrawable(icon)); }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }
    /**
     * Sets both shortcut characters together; no modifier keys are stored.
     */
    @Override public MenuItem setShortcut(char numeric, char alpha) { numericShortcut = numeric; alphabeticShortcut = alpha; return this; }
    @Override public MenuItem setNumericShortcut(char numeric) { numericShortcut = numeric; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public MenuItem setAlphabeticShortcut(char alpha) { alphabeticShortcut = alpha; return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    /**
     * The checked state is stored apart from checkable, so setChecked(true) sticks even on an item
     * that is not checkable.
     */
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }
    @Override public MenuItem setChecked(boolean checked) { this.checked = checked; return this; }
    @Override public boolean isChecked() { return checked; }
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    /**
     * The listener is only held; no method in this class calls it.
     */
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { clickListener = listener; return this; }
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    /**
     * Show-as-action and action-view calls are accepted and dropped, so the matching getters keep
     * returning null.
     */
    @Override public void setShowAsAction(int actionEnum) { }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    @Override public MenuItem setActionView(View view) { return this; }
    @Override public MenuItem setActionView(int resId) { return this; }
    @Override public View getActionView() { return null; }
    @Override public MenuItem setActionProvider(ActionProvider provider) { return this; }
    @Override public ActionProvider getActionProvider() { return null; }
    /**
     * With no action view, expand and collapse return false, meaning nothing changed.
     */
    @Override public boolean expandActionView() { return false; }
    @Override public boolean collapseActionView() { return false; }
    @Override public boolean isActionViewExpanded() { return false; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
