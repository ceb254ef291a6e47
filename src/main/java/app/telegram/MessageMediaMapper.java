/*
 * Converts TDLib message content into a MessageMedia by testing the content's class in turn and
 * returning from the first match. Each branch takes its text from the message text, caption,
 * sticker emoji or poll question, falling back to "" when that or its holder is null. Photo,
 * video, animation and document also pick a preview file id and mini thumbnail bytes. Sticker
 * picks only a file id, and the rest get id 0 and no thumbnail. Unmatched content, including null,
 * yields OTHER with empty text.
 */
package app.telegram;

import java.util.NoSuchElementException;

import org.drinkless.tdlib.TdApi;

public abstract class MessageMediaMapper {
    /** Собирает [MessageMedia] из содержимого сообщения TDLib. */
    public static MessageMedia convertMessageContent(TdApi.MessageContent content) {
        // Stays 0 when no thumbnail file is found, which MessageMedia treats as no preview.
        int fileId = 0;
        byte[] thumbnailData = null;
        String text = null;

        if (content instanceof TdApi.MessageText) {
            MediaType mediaType = MediaType.TEXT;
            TdApi.FormattedText formattedText = ((TdApi.MessageText) content).text;
            // The assignment inside the condition reads the text. If formattedText or its text is
            // null, text becomes "".
            if (formattedText == null || (text = formattedText.text) == null) {
                text = "";
            }
            // Mask 12 sets bit 4, so the preview id is forced to 0 and no thumbnail is stored.
            return new MessageMedia(mediaType, text, 0, 12);
        }

        if (content instanceof TdApi.MessagePhoto) {
            TdApi.MessagePhoto messagePhoto = (TdApi.MessagePhoto) content;
            TdApi.Photo photo = messagePhoto.photo;
            TdApi.PhotoSize[] sizes = photo != null ? photo.sizes : null;
            TdApi.PhotoSize photoSize = null;

            if (sizes == null || sizes.length == 0) {
                photoSize = null;
            } else {
                // последний размер шириной от 1 до 640, иначе первый
                for (int j = sizes.length - 1; j >= 0; j--) {
                    TdApi.PhotoSize size = sizes[j];
                    if (1 <= size.width && size.width <= 640) {
                        photoSize = size;
                        break;
                    }
                }
                if (photoSize == null) {
                    if (sizes.length == 0) {
                        throw new NoSuchElementException("Array is empty.");
                    }
                    photoSize = sizes[0];
                }
            }

            MediaType mediaType = MediaType.PHOTO;
            TdApi.FormattedText caption = messagePhoto.caption;
            text = (caption != null) ? caption.text : null;
            if (text == null) text = "";

            // photoSize is null only when sizes is null or empty, which leaves fileId at 0.
            if (photoSize != null) {
                TdApi.File file = photoSize.photo;
                if (file != null) fileId = file.id;
            }
            int previewFileId = fileId;

            // The mini thumbnail comes from the photo itself, not from the chosen size, so it is
            // set even when no size has a file.
            TdApi.Photo thumbnailPhoto = messagePhoto.photo;
            if (thumbnailPhoto != null) {
                TdApi.Minithumbnail minithumbnail = thumbnailPhoto.minithumbnail;
                if (minithumbnail != null) thumbnailData = minithumbnail.data;
            }
            return new MessageMedia(mediaType, text, previewFileId, thumbnailData);
        }

        if (content instanceof TdApi.MessageVideo) {
            MediaType mediaType = MediaType.VIDEO;
            TdApi.MessageVideo messageVideo = (TdApi.MessageVideo) content;
            TdApi.FormattedText caption = messageVideo.caption;
            text = (caption != null) ? caption.text : null;
            if (text == null) text = "";

            TdApi.Video video = messageVideo.video;
            // The video's preview is its thumbnail file. A missing video, thumbnail or file leaves
            // fileId at 0.
            if (video != null) {
                TdApi.Thumbnail thumbnail = video.thumbnail;
                TdApi.File file = (thumbnail != null) ? thumbnail.file : null;
                if (file != null) fileId = file.id;
            }

            TdApi.Video thumbnailVideo = messageVideo.video;
            if (thumbnailVideo != null) {
                TdApi.Minithumbnail minithumbnail = thumbnailVideo.minithumbnail;
                if (minithumbnail != null) thumbnailData = minithumbnail.data;
            }
            return new MessageMedia(mediaType, text, fileId, thumbnailData);
        }

        if (content instanceof TdApi.MessageAnimation) {
            MediaType mediaType = MediaType.ANIMATION;
            TdApi.MessageAnimation messageAnimation = (TdApi.MessageAnimation) content;
            TdApi.FormattedText caption = messageAnimation.caption;
            text = (caption != null) ? caption.text : null;
            if (text == null) text = "";

            // Same steps as video: thumbnail file id first, then minithumbnail data, each falling
            // back when a holder is null.
            TdApi.Animation animation = messageAnimation.animation;
            if (animation != null) {
                TdApi.Thumbnail thumbnail = animation.thumbnail;
                TdApi.File file = (thumbnail != null) ? thumbnail.file : null;
                if (file != null) fileId = file.id;
            }

            TdApi.Animation thumbnailAnimation = messageAnimation.animation;
            if (thumbnailAnimation != null) {
                TdApi.Minithumbnail minithumbnail = thumbnailAnimation.minithumbnail;
                if (minithumbnail != null) thumbnailData = minithumbnail.data;
            }
            return new MessageMedia(mediaType, text, fileId, thumbnailData);
        }

        if (content instanceof TdApi.MessageDocument) {
            MediaType mediaType = MediaType.DOCUMENT;
            TdApi.MessageDocument messageDocument = (TdApi.MessageDocument) content;
            TdApi.FormattedText caption = messageDocument.caption;
            text = (caption != null) ? caption.text : null;
            if (text == null) text = "";

            // Documents follow the same thumbnail and minithumbnail steps as video and animation.
            TdApi.Document document = messageDocument.document;
            if (document != null) {
                TdApi.Thumbnail thumbnail = document.thumbnail;
                TdApi.File file = (thumbnail != null) ? thumbnail.file : null;
                if (file != null) fileId = file.id;
            }

            TdApi.Document thumbnailDocument = messageDocument.document;
            if (thumbnailDocument != null) {
                TdApi.Minithumbnail minithumbnail = thumbnailDocument.minithumbnail;
                if (minithumbnail != null) thumbnailData = minithumbnail.data;
            }
            return new MessageMedia(mediaType, text, fileId, thumbnailData);
        }

        if (content instanceof TdApi.MessageSticker) {
            MediaType mediaType = MediaType.STICKER;
            TdApi.Sticker sticker = ((TdApi.MessageSticker) content).sticker;
            // Stickers have no caption, so the emoji serves as text.
            text = (sticker != null) ? sticker.emoji : null;
            if (text == null) text = "";

            if (sticker != null) {
                TdApi.Thumbnail thumbnail = sticker.thumbnail;
                TdApi.File file = (thumbnail != null) ? thumbnail.file : null;
                if (file != null) fileId = file.id;
            }
            // Mask 8 leaves bit 4 clear, so fileId is kept as the preview, but this constructor
            // stores no mini thumbnail.
            return new MessageMedia(mediaType, text, fileId, 8);
        }

        if (content instanceof TdApi.MessageAudio) {
            MediaType mediaType = MediaType.AUDIO;
            TdApi.FormattedText caption = ((TdApi.MessageAudio) content).caption;
            text = (caption != null) ? caption.text : null;
            if (text == null) text = "";
            // Only the caption is kept; no preview is extracted for audio.
            return new MessageMedia(mediaType, text, 0, 12);
        }

        if (content instanceof TdApi.MessageVoiceNote) {
            MediaType mediaType = MediaType.VOICE;
            TdApi.FormattedText caption = ((TdApi.MessageVoiceNote) content).caption;
            text = (caption != null) ? caption.text : null;
            if (text == null) text = "";
            return new MessageMedia(mediaType, text, 0, 12);
        }

        if (content instanceof TdApi.MessagePoll) {
            MediaType mediaType = MediaType.POLL;
            TdApi.Poll poll = ((TdApi.MessagePoll) content).poll;
            // The poll question is a FormattedText; a null poll or question gives "".
            TdApi.FormattedText question = (poll != null) ? poll.question : null;
            text = (question != null) ? question.text : null;
            if (text == null) text = "";
            return new MessageMedia(mediaType, text, 0, 12);
        }

        // Reached by every other content class and by null content.
        return new MessageMedia(MediaType.OTHER, "", 0, 12);
    }
}
