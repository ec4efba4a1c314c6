#!/usr/bin/env python3
"""Stand-in for the maker's app-list (house-ad) server, run on this machine.

Usage: app_list_server.py PORT   (0 = any free port); prints "listening on <port>" when ready.
Every POST with a non-empty "apikey" header is answered with playstorelist.json; without it, 401.
"""
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "playstorelist.json")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        # Read the body (e.g. "packagename=1") so the client finishes sending; it is not used.
        self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if not self.headers.get("apikey"):
            self.send_response(401)
            self.send_header("Content-Length", "0")
            self.end_headers()
            return
        with open(DATA_FILE, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


def main():
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("listening on %d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
