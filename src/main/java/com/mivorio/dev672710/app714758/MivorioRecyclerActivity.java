/*
 * Builds the dashboard after the base onCreate: initActivity sets the dashboard_main layout and
 * the title, then the recycler gets a grid manager and an adapter over the screen names. Each bind
 * prefixes the package to a name, reads that activity's manifest label for the text and wires a
 * click that starts the class through Navigator.
 */
package com.mivorio.dev672710.app714758;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The dashboard: one entry per screen in getActivityClasses(), labelled with the screen's title,
 * in a grid of two columns (more in landscape). Tapping an entry opens that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActivity must run before findViewById, since it sets the content layout that holds
        // the recycler.
        initActivity();
        DetachingRecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new EntryAdapter(getActivityClasses()));
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    /** The screen's title: its label in the manifest. */
    private CharSequence getEntryTitle(String className) {
        PackageManager packageManager = getPackageManager();
        try {
            return packageManager.getActivityInfo(new ComponentName(this, className), 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // A class missing from the manifest throws NameNotFoundException, and the entry then
            // shows the full class name instead.
            return className;
        }
    }

    private final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] names;

        EntryAdapter(String[] names) {
            this.names = names;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the item
            // view is the TextView that binds fill.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Final so the click listener can capture it; the name Gallery180284 becomes the
            // package name plus ".Gallery180284".
            final String className = getPackageName() + "." + names[position];
            ((TextView) holder.itemView).setText(getEntryTitle(className));
            // A new listener is set on every bind, replacing the one from the item's previous
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.start(MivorioRecyclerActivity.this, new Intent().setClassName(MivorioRecyclerActivity.this, className));
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.length;
        }
    }
}
