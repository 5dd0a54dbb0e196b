package com.jaltatia.ipc.ui.preview.musicplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.LocalSongBean;
import com.jaltatia.ipc.bean.MusicSheetBean;
import com.jaltatia.ipc.ui.preview.musicplay.upload.MusicEditViewModel;

/**
 * The checkable rows of the music edit screen, for its edit type: the device's songs, its
 * playlists, the songs of one playlist, the songs not yet in it, or the phone's own songs. A tap
 * checks or unchecks a row in the view model, which then tells the screen.
 */
public class MusicEditAdapter extends RecyclerView.Adapter<MusicEditAdapter.ViewHolder> {

    private final MusicEditViewModel viewModel;
    private final String editType;

    public MusicEditAdapter(MusicEditViewModel viewModel, String editType) {
        this.viewModel = viewModel;
        this.editType = editType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_music_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean checked = viewModel.isMusicChecked(position);
        holder.checkBox.setChecked(checked);
        holder.nameView.setText(getName(holder.itemView, position));
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            boolean nowChecked = !viewModel.isMusicChecked(adapterPosition);
            if ("type_add_local_music".equals(editType)) {
                viewModel.setLocalMusicCheck(adapterPosition, nowChecked, viewModel.getAddLocalMusic(adapterPosition));
            } else {
                viewModel.setMusicCheck(adapterPosition, nowChecked, getId(adapterPosition));
            }
        });
    }

    private String getName(View view, int position) {
        switch (editType) {
            case "type_music_sheet":
                MusicSheetBean sheet = viewModel.getMusicSheetInfo(position);
                return sheet != null ? sheet.getName() : "";
            case "type_add_local_music":
                LocalSongBean song = viewModel.getAddLocalMusic(position);
                return song.getName();
            default:
                Integer id = getId(position);
                return view.getContext().getString(R.string.music_edit_song_name, id != null ? id : 0);
        }
    }

    /** The id the row stands for: a playlist's for the playlists, else the song's. */
    private Integer getId(int position) {
        switch (editType) {
            case "type_music_library":
                return viewModel.getMusicListInfo(position) != null ? viewModel.getMusicListInfo(position).getMusicId() : null;
            case "type_music_sheet":
                return viewModel.getMusicSheetInfo(position) != null ? viewModel.getMusicSheetInfo(position).getSheetId() : null;
            case "type_music_sheet_detail":
                return viewModel.getSheetMusicInfo(position) != null ? viewModel.getSheetMusicInfo(position).getMusicId() : null;
            case "type_add_music_to_sheet":
                return viewModel.getAddSheetMusicInfo(position).getMusicId();
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        switch (editType) {
            case "type_music_library":
                return viewModel.getMusicListSize();
            case "type_music_sheet":
                return viewModel.getMusicSheetListSize();
            case "type_music_sheet_detail":
                return viewModel.getSheetMusicListSize();
            case "type_add_music_to_sheet":
                return viewModel.getAddSheetMusicSize();
            case "type_add_local_music":
                return viewModel.getAddLocalMusicSize();
            default:
                return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.music_edit_item_cb);
            nameView = itemView.findViewById(R.id.music_edit_item_name_tv);
        }
    }
}
