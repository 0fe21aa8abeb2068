// Stand-in for Minecraft's ByteBufCodecs (stubs/): codecs of the plain values and of lists.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    /** The count first, then each element. */
    static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buffer, list) -> {
            // A four-byte count; Minecraft's list codec writes a VarInt count and can cap it.
            buffer.writeInt(list.size());
            for (V value : list) {
                codec.encode(buffer, value);
            }
        }, buffer -> {
            int count = buffer.readInt();
            List<V> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                list.add(codec.decode(buffer));
            }
            return list;
        });
    }
}
