/*
 * RecyclerView adapter that shows each AudioItem of a list as a row with its one-based number and
 * title, and tags the row view with the item itself. A row tap goes through the view holder's
 * click handler to one static listener, which receives the row's adapter position. Progress
 * arrives through updateProgress, which records it by list position and asks the RecyclerView to
 * rebind the affected rows.
 */
package com.first.plug.dorSir04;

import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lib.player.audio.core.model.AudioItem;

// Audio List Adapter

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {

    private static final String TAG = AudioListAdapter.class.getSimpleName();
    private List<AudioItem> songs;
    private SparseArray<Float> progressMap = new SparseArray<Float>();
    public AudioListAdapter(List<AudioItem> songList) {
        this.songs = songList;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so row 4 has id 4; this is what setHasStableIds in the
        // constructor relies on.
        return i;
    }

    public void updateProgress(AudioItem audio, float progress){
        // indexOf compares items with equals. An item that is not in the list gives -1, which is
        // then stored and notified like a real position.
        int pos = songs.indexOf(audio);
        Log.d(TAG, "Progress = " + progress);
        progressMap.put(pos,progress);
        // Entries for other positions are rebound and deleted, so a row that showed progress
        // earlier is refreshed once another song reports.
        if (progressMap.size() > 1) {
            for (int i=0; i<progressMap.size();i++) {
                if (progressMap.keyAt(i) != pos){
                    Log.d(TAG, "KeyAt(" + i + ") = " + progressMap.keyAt(i));
                    notifyItemChanged(progressMap.keyAt(i));
                    progressMap.delete(progressMap.keyAt(i));
                }
            }
        }
        notifyItemChanged(pos);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        // Positions are zero-based, so position 0 with the title Intro shows as "1  -  Intro".
        String text = (position + 1) + "  -  " + songs.get(position).getTitle();
        holder.title.setText(text);
        holder.itemView.setTag(songs.get(position));
    }




    /*
     * Setting item click listener
     * */
    private static OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The listener field is static, so setting it here replaces the listener used by the rows of
     * every adapter instance.
     */
    public void setItemClickListener(OnItemClickListener listenerToSet) {
        listener = listenerToSet;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item, parent, false);
        return new AudioViewHolder(view);
    }

    static class AudioViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public AudioViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.audio_title);

            // set click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
