#!/usr/bin/env python3
"""Writes the content stand-in server's two media files next to this script:
placeholder.png (160x90: a solid disc on a plain background), served for every catalog image, and
sample.wav (2 s, 8 kHz, 8-bit mono tone), served as the stream of every catalog video."""
import math, os, struct, wave, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
W, H = 160, 90

def png_chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)

rows = b''
for y in range(H):
    rows += b'\0'  # filter type: none
    for x in range(W):
        inside = (x - W / 2) ** 2 + (y - H / 2) ** 2 <= 30 ** 2
        rows += bytes((230, 230, 235) if inside else (70, 90, 120))
with open(os.path.join(HERE, 'placeholder.png'), 'wb') as f:
    f.write(b'\x89PNG\r\n\x1a\n')
    f.write(png_chunk(b'IHDR', struct.pack('>IIBBBBB', W, H, 8, 2, 0, 0, 0)))
    f.write(png_chunk(b'IDAT', zlib.compress(rows, 9)))
    f.write(png_chunk(b'IEND', b''))

RATE, SECONDS = 8000, 2
with wave.open(os.path.join(HERE, 'sample.wav'), 'wb') as w:
    w.setnchannels(1)
    w.setsampwidth(1)
    w.setframerate(RATE)
    w.writeframes(bytes(128 + int(40 * math.sin(2 * math.pi * 440 * i / RATE)) for i in range(RATE * SECONDS)))
