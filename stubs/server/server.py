#!/usr/bin/env python3
"""Stand-in for the event app's back end, not the real service: its REST API (/api/) and live
carousel hub (/signalr/), state in memory, seeded from seed.json beside this file.
Start: python3 stubs/server/server.py <port>; the app's JVM uses it as its HTTP proxy
(-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so it routes by path whatever the host.
Also GET /files/<name> (uploaded and seeded pictures) and POST /admin/carousel/<eventId> (the
organizer's control: adds an item and pushes it to the connections that joined that event).
Answers are {"response": ...}, dates "dd/MM/yyyy'T'HH:mm:ss.SS", the M_token header is the user
id. In seed.json a number in a date field means hours from the server's start."""
import json
import mimetypes
import queue
import re
import struct
import sys
import threading
import uuid
import zlib
from datetime import datetime, timedelta
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, unquote, urlsplit

FORMAT = '%d/%m/%YT%H:%M:%S'
START = datetime.now()
LOCK = threading.RLock()
CONNECTIONS = {}  # hub connection id -> {"queue": Queue, "events": set of joined event ids}


class Fail(Exception):
    """Ends a request with the given HTTP status and {"response": null}."""


def parse_date(value):
    if isinstance(value, (int, float)):
        return START + timedelta(hours=value)
    match = re.match(r'\d\d/\d\d/\d{4}T\d\d:\d\d:\d\d', value)
    if match:
        return datetime.strptime(match.group(0), FORMAT)
    date = datetime.fromisoformat(value.replace('Z', '+00:00'))
    return date.astimezone().replace(tzinfo=None) if date.tzinfo else date


def format_date(date):
    return date.strftime(FORMAT) + '.%02d' % (date.microsecond // 1000)


def png(rgb):
    """A plain 64x64 picture of one colour, for the seeded picture URLs."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\0' + bytes(rgb) * 64) * 64
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 64, 64, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def new_id():
    return str(uuid.uuid4())


# ---- state -------------------------------------------------------------------------------------
SEED = json.loads((Path(__file__).parent / 'seed.json').read_text(encoding='utf-8'))
FILES = {name: png(rgb) for name, rgb in SEED['files'].items()}
WHITE_LABELS = {w['id']: w for w in SEED['whiteLabels']}
USERS = {u['id']: dict(u, followed=set(u.get('followed', []))) for u in SEED['users']}
EVENTS = {e['id']: e for e in SEED['events']}
HAMBURGUERS = SEED['hamburguers']
GENERAL_INFOS = SEED['generalInfos']
TALKS = {t['id']: dict(t, startDate=parse_date(t['startDate']), endDate=parse_date(t['endDate']),
                       likes=set(t.get('likes', []))) for t in SEED['talks']}
SPEAKERS = {s['id']: s for s in SEED['speakers']}
SPONSORS = {s['id']: s for s in SEED['sponsors']}
NOTIFICATIONS = [dict(n, date=parse_date(n['date'])) for n in SEED['notifications']]
POSTS = {p['id']: dict(p, date=parse_date(p['date']), likes=set(p.get('likes', [])), reports=[],
                       medias=p.get('medias', []),
                       comments=[dict(c, date=parse_date(c['date']), likes=set(c.get('likes', [])))
                                 for c in p.get('comments', [])]) for p in SEED['posts']}
CAROUSEL = SEED['carousel']
GROUPS = SEED['interactiveGroups']
INTERACTIVES = {}
for group in GROUPS:
    for item in group['interactives']:
        item.update(startDate=parse_date(item['startDate']), endDate=parse_date(item['endDate']),
                    answers=[])
        INTERACTIVES[item['id']] = item
RATINGS = {r['id']: dict(r, answers={}) for r in SEED['ratings']}


def get(collection, key):
    if key not in collection:
        raise Fail(404)
    return collection[key]


def user_by_email(email):
    return next((u for u in USERS.values() if email and u['email'].lower() == email.lower()), None)


# ---- JSON shapes (field names = the app's Kotlin property names) -------------------------------
def pick(source, *keys):
    return {key: source[key] for key in keys}


def user_out(user):
    return pick(user, 'id', 'name', 'email', 'profilePictureUrl', 'verified') if user else None


def event_out(event, user_id):
    followed = user_id in USERS and event['id'] in USERS[user_id]['followed']
    return dict(pick(event, 'id', 'name', 'timelineInteractionType'), followed=followed)


def talk_out(talk, user_id):
    return dict(pick(talk, 'id', 'title', 'room', 'description'), startDate=format_date(talk['startDate']),
                endDate=format_date(talk['endDate']), favorited=user_id in talk['likes'])


def speaker_out(speaker, user_id):
    return dict(pick(speaker, 'id', 'name', 'surname', 'about', 'profilePictureUrl'),
                talks=[talk_out(TALKS[t], user_id) for t in speaker['talks']])


def author(item):
    user = USERS.get(item['userId'], {})
    return {'userName': user.get('name', ''), 'userPictureUrl': user.get('profilePictureUrl', '')}


def comment_out(comment, user_id):
    return dict(pick(comment, 'id', 'text', 'userId'), **author(comment), date=format_date(comment['date']),
                liked=user_id in comment['likes'], likeCount=len(comment['likes']))


def post_out(post, user_id):
    return dict(pick(post, 'id', 'text', 'userId', 'medias'), **author(post), date=format_date(post['date']),
                liked=user_id in post['likes'], likeCount=len(post['likes']),
                commentCount=len(post['comments']), discussionId=post['eventId'])


def carousel_out(item, user_id=None):
    talk, speaker = item.get('talkId'), item.get('speakerId')
    return {'id': item['id'], 'type': item['type'], 'title': item.get('title', ''),
            'image': item.get('image', ''), 'medias': item.get('medias', []),
            'talk': talk_out(TALKS[talk], user_id) if talk in TALKS else item.get('talk', {}),
            'speaker': speaker_out(SPEAKERS[speaker], user_id) if speaker in SPEAKERS else item.get('speaker', {}),
            'externalLink': item.get('externalLink', '')}


def interactive_out(item, moment):
    return dict(pick(item, 'id', 'question', 'options'), open=item['startDate'] <= moment <= item['endDate'])


def groups_out(groups):
    now = datetime.now()
    return [{'id': g['id'], 'title': g['title'], 'interactives': [interactive_out(i, now) for i in g['interactives']]}
            for g in groups]


# ---- REST routes (paths after /api/) -----------------------------------------------------------
ROUTES = []


def route(method, pattern):
    def register(function):
        ROUTES.append((method, re.compile(pattern), function))
        return function
    return register


@route('GET', r'cms/whitelabel/([^/]+)')
def white_label(request, white_label_id):
    return get(WHITE_LABELS, white_label_id)


@route('GET', r'users/exists')
def email_exists(request):
    return user_by_email(request.query('email')) is not None


@route('POST', r'users')
def sign_up(request):
    body = request.json()
    if not body.get('email') or not body.get('password') or user_by_email(body['email']):
        raise Fail(409)
    user = {'id': new_id(), 'name': body.get('name', ''), 'email': body['email'], 'password': body['password'],
            'profilePictureUrl': '', 'verified': False, 'followed': set()}
    USERS[user['id']] = user
    return user_out(user)


@route('POST', r'users/login')
def login(request):
    body = request.json()
    user = user_by_email(body.get('email'))
    return user_out(user) if user and user.get('password') == body.get('password') else None


@route('POST', r'users/forgot_password')
def forgot_password(request):
    user = user_by_email(request.query('email'))
    if user:  # no mail service here: the reset request is only logged
        print('password reset requested for %s' % user['email'], file=sys.stderr)
    return user is not None


@route('POST', r'users/social')
def social_login(request):
    body = request.json()
    key = (str(body.get('socialNetworkId')), str(body.get('id')))
    user = next((u for u in USERS.values() if (str(u.get('socialNetworkId')), str(u.get('socialId'))) == key), None)
    if user is None:
        user = {'id': new_id(), 'name': body.get('name') or '', 'email': body.get('email') or '',
                'profilePictureUrl': body.get('imgUrl') or '', 'verified': False, 'followed': set(),
                'socialNetworkId': key[0], 'socialId': key[1]}
        USERS[user['id']] = user
    return user_out(user)


@route('POST', r'users/image')
def upload_picture(request):
    user = request.me()
    user['profilePictureUrl'] = request.store(request.parts()['file'])
    return user['profilePictureUrl']


@route('GET', r'users/([^/]+)')
def load_user(request, user_id):
    return user_out(get(USERS, user_id))


@route('PUT', r'users/([^/]+)')
def update_user(request, user_id):
    user = get(USERS, user_id)
    if user_id != request.me()['id']:
        return False
    user['name'] = request.json().get('name') or user['name']
    return True


@route('GET', r'events/byWhiteLabel')
def events_of_white_label(request):
    white_label_id = request.headers.get('M_whitelabel') or SEED['whiteLabels'][0]['id']
    return [event_out(e, request.user_id) for e in EVENTS.values() if e['whiteLabelId'] == white_label_id]


@route('GET', r'events/followed')
def followed_events(request):
    followed = request.me()['followed']
    return [event_out(e, request.user_id) for e in EVENTS.values() if e['id'] in followed]


@route('POST', r'events/follow/([^/]+)')
def follow(request, event_id):
    get(EVENTS, event_id)
    request.me()['followed'].add(event_id)
    return True


@route('DELETE', r'events/unfollow/([^/]+)')
def unfollow(request, event_id):
    followed = request.me()['followed']
    was_followed = event_id in followed
    followed.discard(event_id)
    return was_followed


@route('GET', r'hamburguers/byEvent/([^/]+)')
def hamburguer_items(request, event_id):
    return sorted((h for h in HAMBURGUERS if h['eventId'] == event_id), key=lambda h: h['order'])


@route('GET', r'events/([^/]+)/general_infos/([^/]+)')
def general_infos(request, event_id, type_id):
    return sorted((g for g in GENERAL_INFOS if g['eventId'] == event_id and str(g['generalInfoTypeId']) == type_id),
                  key=lambda g: g['order'])


@route('GET', r'events/([^/]+)/speakers')
def speakers(request, event_id):
    return [speaker_out(s, request.user_id) for s in SPEAKERS.values() if s['eventId'] == event_id]


@route('GET', r'speakers/([^/]+)')
def speaker(request, speaker_id):
    return speaker_out(get(SPEAKERS, speaker_id), request.user_id)


@route('GET', r'talks/([^/]+)')
def talk(request, talk_id):
    return talk_out(get(TALKS, talk_id), request.user_id)


@route('POST', r'talks/([^/]+)/likes')
def like_talk(request, talk_id):
    get(TALKS, talk_id)['likes'].add(request.me()['id'])
    return True


@route('DELETE', r'talks/([^/]+)/likes')
def unlike_talk(request, talk_id):
    return unlike(get(TALKS, talk_id), request.me()['id'])


def unlike(item, user_id):
    was_liked = user_id in item['likes']
    item['likes'].discard(user_id)
    return was_liked


@route('GET', r'sponsors/([^/]+)')
def sponsor(request, sponsor_id):
    return get(SPONSORS, sponsor_id)


@route('GET', r'events/([^/]+)/notifications')
def notifications(request, event_id):
    items = sorted((n for n in NOTIFICATIONS if n['eventId'] == event_id), key=lambda n: n['date'], reverse=True)
    return [dict(pick(n, 'id', 'title', 'text'), date=format_date(n['date'])) for n in items]


@route('GET', r'events/([^/]+)/timeline')
def timeline(request, event_id):
    get(EVENTS, event_id)
    skip, take = int(request.query('skip', 0)), int(request.query('take', 10))
    posts = sorted((p for p in POSTS.values() if p['eventId'] == event_id), key=lambda p: p['date'], reverse=True)
    now = datetime.now()
    next_talks = sorted((t for t in TALKS.values() if t['eventId'] == event_id and t['endDate'] > now),
                        key=lambda t: t['startDate'])[:3] if skip == 0 else []
    return {'skip': skip, 'posts': [post_out(p, request.user_id) for p in posts[skip:skip + take]],
            'nextTalks': [talk_out(t, request.user_id) for t in next_talks]}


def write_post(request, post):
    parts = request.parts()
    post['text'] = json.loads(parts['json'][1])['text']
    if 'image' in parts:
        post['medias'] = [{'id': new_id(), 'url': request.store(parts['image']), 'eventId': post['eventId']}]


@route('POST', r'events/([^/]+)/posts')
def new_post(request, event_id):
    get(EVENTS, event_id)
    post = {'id': new_id(), 'eventId': event_id, 'userId': request.me()['id'], 'date': datetime.now(),
            'likes': set(), 'comments': [], 'reports': [], 'medias': []}
    write_post(request, post)
    POSTS[post['id']] = post
    return True


@route('PUT', r'events/([^/]+)/posts/([^/]+)')
def edit_post(request, event_id, post_id):
    post = get(POSTS, post_id)
    if post['userId'] != request.me()['id']:
        return False
    write_post(request, post)
    return True


@route('GET', r'posts/([^/]+)')
def full_post(request, post_id):
    post = get(POSTS, post_id)
    return {'post': post_out(post, request.user_id), 'comments': comments(request, post_id)}


@route('DELETE', r'posts/([^/]+)')
def delete_post(request, post_id):
    if get(POSTS, post_id)['userId'] != request.me()['id']:
        return False
    del POSTS[post_id]
    return True


@route('POST', r'posts/([^/]+)/report')
def report_post(request, post_id):
    body, report_id = request.json(), new_id()
    get(POSTS, post_id)['reports'].append({'id': report_id, 'userId': request.me()['id'],
                                           'reason': body.get('postReportOptionId'),
                                           'description': body.get('description', '')})
    return report_id


@route('POST', r'posts/([^/]+)/likes')
def like_post(request, post_id):
    get(POSTS, post_id)['likes'].add(request.me()['id'])
    return post_id


@route('DELETE', r'posts/([^/]+)/likes')
def unlike_post(request, post_id):
    return unlike(get(POSTS, post_id), request.me()['id'])


@route('GET', r'posts/([^/]+)/comments')
def comments(request, post_id):
    items = sorted(get(POSTS, post_id)['comments'], key=lambda c: c['date'])
    return [comment_out(c, request.user_id) for c in items]


@route('POST', r'posts/([^/]+)/comments')
def new_comment(request, post_id):
    post, text = get(POSTS, post_id), request.json()['text']
    comment = {'id': new_id(), 'text': text, 'userId': request.me()['id'], 'date': datetime.now(), 'likes': set()}
    post['comments'].append(comment)
    return comment['id']


def find_comment(post_id, comment_id):
    return get({c['id']: c for c in get(POSTS, post_id)['comments']}, comment_id)


@route('POST', r'posts/([^/]+)/comments/([^/]+)/likes')
def like_comment(request, post_id, comment_id):
    find_comment(post_id, comment_id)['likes'].add(request.me()['id'])
    return comment_id


@route('DELETE', r'posts/([^/]+)/comments/([^/]+)/likes')
def unlike_comment(request, post_id, comment_id):
    return unlike(find_comment(post_id, comment_id), request.me()['id'])


@route('GET', r'events/([^/]+)/carousels')
def carousel(request, event_id):
    return [carousel_out(c, request.user_id) for c in CAROUSEL if c['eventId'] == event_id]


@route('GET', r'events/([^/]+)/interactive_groups')
def event_interactive_groups(request, event_id):
    """The groups of the talks happening now (and those tied to no talk)."""
    get(EVENTS, event_id)
    now = datetime.now()
    return groups_out(g for g in GROUPS if g['eventId'] == event_id and (
        not g.get('talkId') or TALKS[g['talkId']]['startDate'] <= now <= TALKS[g['talkId']]['endDate']))


@route('GET', r'carousels/([^/]+)/interactive_groups')
def carousel_interactive_groups(request, carousel_id):
    return groups_out(g for g in GROUPS if g.get('carouselId') == carousel_id)


@route('GET', r'interactives/([^/]+)')
def interactive(request, interactive_id):
    moment = request.query('currentDate')
    return interactive_out(get(INTERACTIVES, interactive_id), parse_date(moment) if moment else datetime.now())


@route('POST', r'interactives/([^/]+)/answers')
def answer_interactive(request, interactive_id):
    item, body, user_id = get(INTERACTIVES, interactive_id), request.json(), request.me()['id']
    option, text = body.get('answerOption'), body.get('answerText') or ''
    valid = option in [o['id'] for o in item['options']] if item['options'] else bool(text.strip())
    if not valid or not interactive_out(item, datetime.now())['open']:
        return False
    item['answers'].append({'userId': user_id, 'answerText': text, 'answerOption': option,
                            'date': format_date(datetime.now())})
    return True


@route('GET', r'events/([^/]+)/rating')
def event_rating(request, event_id):
    rating = next((r for r in RATINGS.values() if r['eventId'] == event_id), None)
    if rating is None:
        raise Fail(404)
    given = rating['answers'].get(request.user_id, {})
    questions = [dict(q, eventId=event_id, textAnswer=given.get(q['questionId'], {}).get('textAnswer', ''),
                      rating=given.get(q['questionId'], {}).get('rating', 0))
                 for q in sorted(rating['questions'], key=lambda q: q['order'])]
    return {'id': rating['id'], 'questions': questions}


@route('POST', r'ratings/([^/]+)/answers')
def answer_rating(request, rating_id):
    rating, user_id = get(RATINGS, rating_id), request.me()['id']
    asked = {q['questionId'] for q in rating['questions']}
    rating['answers'][user_id] = {a['questionId']: pick(a, 'textAnswer', 'rating')
                                  for a in request.json() if a.get('questionId') in asked}
    return True


# ---- hub ---------------------------------------------------------------------------------------
def push(connection_id, event, *args):
    CONNECTIONS[connection_id]['queue'].put({'M': event, 'A': list(args)})


def join_event_carousel(connection_id, event_id):
    CONNECTIONS[connection_id]['events'].add(event_id)
    push(connection_id, 'onJoinEventCarousel', [carousel_out(c) for c in CAROUSEL if c['eventId'] == event_id])
    return True


HUB_METHODS = {'joinEventCarousel': join_event_carousel}


def hub_send(request):
    message = request.json()
    if message.get('C') not in CONNECTIONS or message.get('M') not in HUB_METHODS:
        raise Fail(404)
    return HUB_METHODS[message['M']](message['C'], *message.get('A', []))


def admin_carousel(request, event_id):
    get(EVENTS, event_id)
    item = dict(request.json(), eventId=event_id)
    item.setdefault('id', new_id())
    CAROUSEL.append(item)
    for connection_id, connection in CONNECTIONS.items():
        if event_id in connection['events']:
            push(connection_id, 'onNotifyEventCarousel', [carousel_out(item)])
    return carousel_out(item)


# ---- HTTP --------------------------------------------------------------------------------------
class Handler(BaseHTTPRequestHandler):
    def dispatch(self):
        url = urlsplit(self.path)
        path = unquote(url.path).strip()
        self.queries = parse_qs(url.query)
        self.user_id = self.headers.get('M_token')
        length = int(self.headers.get('Content-Length') or 0)
        self.body = self.rfile.read(length) if length else b''
        if path.startswith('/signalr/connect'):
            return self.stream()
        if path.startswith('/files/'):
            data = FILES.get(path[len('/files/'):])
            return self.reply(200 if data else 404, data or b'',
                              mimetypes.guess_type(path)[0] or 'application/octet-stream')
        status, result = 200, None
        with LOCK:
            try:
                admin = re.fullmatch(r'/admin/carousel/([^/]+)', path)
                if path == '/signalr/send':
                    result = hub_send(self)
                elif admin:
                    result = admin_carousel(self, admin.group(1))
                elif path.startswith('/api/'):
                    result = self.call_route(path[len('/api/'):])
                else:
                    raise Fail(404)
            except Fail as failure:
                status = failure.args[0]
            except (KeyError, ValueError, TypeError, AttributeError, IndexError) as error:
                self.log_error('bad request: %r', error)
                status = 400
        self.reply(status, json.dumps({'response': result}, ensure_ascii=False).encode(), 'application/json; charset=utf-8')

    do_GET = do_POST = do_PUT = do_DELETE = dispatch

    def call_route(self, path):
        for method, pattern, function in ROUTES:
            match = pattern.fullmatch(path)
            if match and method == self.command:
                return function(self, *match.groups())
        raise Fail(404)

    def reply(self, status, data, content_type):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def stream(self):
        """The hub's server-sent events: first {"C": id}, then one data line per pushed message."""
        connection_id = new_id()
        with LOCK:
            CONNECTIONS[connection_id] = {'queue': queue.Queue(), 'events': set()}
        self.send_response(200)
        self.send_header('Content-Type', 'text/event-stream')
        self.send_header('Cache-Control', 'no-cache')
        self.end_headers()
        message = {'C': connection_id}
        try:
            while True:
                line = 'data: %s\n\n' % json.dumps(message, ensure_ascii=False) if message else ':\n\n'
                self.wfile.write(line.encode())
                self.wfile.flush()
                try:
                    message = CONNECTIONS[connection_id]['queue'].get(timeout=15)
                except queue.Empty:
                    message = None  # a comment line keeps the stream alive and finds closed clients
        except OSError:
            pass
        finally:
            with LOCK:
                CONNECTIONS.pop(connection_id, None)

    # request helpers used by the routes
    def query(self, name, default=None):
        return self.queries.get(name, [default])[0]

    def json(self):
        return json.loads(self.body or b'null')

    def me(self):
        if self.user_id not in USERS:
            raise Fail(401)
        return USERS[self.user_id]

    def parts(self):
        """Multipart form parts by name: (file name, bytes)."""
        head = b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n'
        message = BytesParser(policy=HTTP).parsebytes(head + self.body)
        return {p.get_param('name', header='content-disposition'): (p.get_filename(), p.get_payload(decode=True))
                for p in message.iter_parts()}

    def store(self, part):
        """Keeps an uploaded file and answers its absolute URL under /files/."""
        name = uuid.uuid4().hex + Path(part[0] or '').suffix.lower()
        FILES[name] = part[1]
        return 'http://%s/files/%s' % (self.headers.get('Host', 'localhost'), name)


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('event API stand-in on 127.0.0.1:%d' % server.server_port, file=sys.stderr)
    server.serve_forever()
