#!/usr/bin/env python3
"""Stand-in for the event app's back end, not the real service: its REST API (/api/) and live
carousel hub (/signalr/), state in memory, seeded from seed.json beside this file.
Start: python3 stubs/server/server.py <port>; the app's JVM uses it as its HTTP and HTTPS proxy, so it
routes by path whatever the host; an https CONNECT turns to TLS with eventapi.pem beside this file.
Also GET /files/<name>, and POST /admin/carousel/<eventId> (the organizer adds an item, pushed to the
hub connections that joined that event)."""
import json
import queue
import re
import ssl
import sys
import threading
import uuid
import zlib
from datetime import datetime, timedelta
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import parse_qs, urlsplit

FORMAT = '%d/%m/%YT%H:%M:%S'
START = datetime.now()
LOCK = threading.RLock()
CONNECTIONS = {}  # hub connection id -> Queue of its messages, with .events: the event ids it joined
FILES = {}
ANSWERS = {}  # (interactive or rating id, user id) -> answer
TLS = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
TLS.load_cert_chain(Path(__file__).parent / 'eventapi.pem')

def to_json(value):  # dates as dd/MM/yyyy'T'HH:mm:ss.SS, sets as lists
    return json.dumps(value, default=lambda o: o.strftime(FORMAT) + '.%02d' % (o.microsecond // 1000)
                      if isinstance(o, datetime) else list(o)).encode()

def load(value, key=None):
    """Seed tables (header row, rows) to dicts without nulls, dates from hours after the start,
    likes and followed to sets, /files/<name> to a 1x1 GIF's URL."""
    if key in ('date', 'startDate', 'endDate'):
        return START + timedelta(hours=value)
    if key in ('likes', 'followed'):
        return set(value)
    if isinstance(value, list):
        return [load(v) for v in ([dict(zip(value[0], row)) for row in value[1:]]
                                  if value and isinstance(value[0], list) else value)]
    if isinstance(value, dict):
        return {k: load(v, k) for k, v in value.items() if v is not None}
    if str(value).startswith('/files/'):
        colour = zlib.crc32(value.encode()).to_bytes(4, 'big')[1:]
        FILES[value[7:]] = b'GIF89a\1\0\1\0\x80\0\0' + colour + b'\0\0\0,\0\0\0\0\1\0\1\0\0\2\2D\1\0;'
        return 'https://eventapi.example' + value  # the host of BuildConfig.API_URL
    return value

# each table of seed.json by id, in the file's order
(WHITE_LABELS, USERS, EVENTS, HAMBURGUERS, GENERAL_INFOS, TALKS, SPEAKERS, SPONSORS, NOTIFICATIONS, POSTS, CAROUSEL,
 GROUPS, RATINGS) = ({item['id']: item for item in items} for items in
                     load(json.loads((Path(__file__).parent / 'seed.json').read_text('utf-8'))).values())
INTERACTIVES = {i['id']: i for group in GROUPS.values() for i in group['interactives']}

def new_id():
    return uuid.uuid4().hex

def of_event(table, event_id, order=None):
    items = [item for item in table.values() if item['eventId'] == event_id]
    return sorted(items, key=lambda item: item[order]) if order else items

def running(item, moment=None):
    return item['startDate'] <= (moment or datetime.now()) <= item['endDate']

def pick(source, *keys):
    return {key: source[key] for key in keys}

def user_by_email(email):
    return next((u for u in USERS.values() if email and u['email'].lower() == email.lower()), None)

# JSON out: names as in the app's Kotlin models, which ignore other fields
def user_out(user):
    return pick(user, 'id', 'name', 'email', 'profilePictureUrl', 'verified')

def event_out(event, user_id):
    return dict(event, followed=event['id'] in USERS.get(user_id, {}).get('followed', ()))

def talk_out(talk, user_id):
    return dict(talk, favorited=user_id in talk['likes'])

def speaker_out(speaker, user_id):
    return dict(speaker, talks=[talk_out(TALKS[t], user_id) for t in speaker['talks']])

def written_out(item, user_id):  # a post or a comment
    user = USERS[item['userId']]
    return dict(pick(item, 'id', 'text', 'userId', 'date'), userName=user['name'],
                userPictureUrl=user['profilePictureUrl'], liked=user_id in item['likes'], likeCount=len(item['likes']))

def post_out(post, user_id):
    return dict(written_out(post, user_id), medias=post['medias'], commentCount=len(post['comments']),
                discussionId=post['eventId'])

def carousel_out(item, user_id=None):  # talk and speaker items name theirs by id
    out = dict(item)
    if item.get('talkId') in TALKS:
        out['talk'] = talk_out(TALKS[item['talkId']], user_id)
    if item.get('speakerId') in SPEAKERS:
        out['speaker'] = speaker_out(SPEAKERS[item['speakerId']], user_id)
    return out

def groups_out(groups):
    return [dict(g, interactives=[dict(i, open=running(i)) for i in g['interactives']]) for g in groups]

def email_known(request):
    return user_by_email(request.query('email')) is not None

def new_user(**fields):
    user = {'id': new_id(), 'profilePictureUrl': '', 'verified': False, 'followed': set(), **fields}
    USERS[user['id']] = user
    return user_out(user)

def sign_up(request):
    body = request.json()
    if not body['email'] or not body['password'] or user_by_email(body['email']):
        raise ValueError('e-mail missing or taken')
    return new_user(name=body['name'], email=body['email'], password=body['password'])

def login(request):
    body = request.json()
    user = user_by_email(body.get('email'))
    return user_out(user) if user and user.get('password') == body.get('password') else None

def social_login(request):  # finds the user of that social network id, else signs one up
    body = request.json()
    key = '%s:%s' % (body.get('socialNetworkId'), body.get('id'))
    user = next((u for u in USERS.values() if u.get('social') == key), None)
    return user_out(user) if user else new_user(name=body.get('name') or '', email=body.get('email') or '',
                                                profilePictureUrl=body.get('imgUrl') or '', social=key)

def upload_picture(request):
    user = request.me
    user['profilePictureUrl'] = request.store(request.parts()['file'])
    return user['profilePictureUrl']

def update_user(request, user_id):
    user = request.me
    if user['id'] != user_id:
        return False
    user['name'] = request.json().get('name') or user['name']
    return True

def timeline(request, event_id):  # a page of posts, newest first; the first page has the next talks
    skip, take = int(request.query('skip', 0)), int(request.query('take', 10))
    talks = [t for t in of_event(TALKS, event_id, 'startDate') if t['endDate'] > datetime.now()][:3]
    first = skip - len(talks) if skip else 0  # skip counts the list's rows, the first page's talks included
    posts = of_event(POSTS, event_id, 'date')[::-1][first:first + take]
    return {'skip': skip, 'posts': [post_out(p, request.user_id) for p in posts],
            'nextTalks': [talk_out(t, request.user_id) for t in talks] if skip == 0 else []}

def write_post(request, post):  # from the multipart parts json ({"text": ...}) and image (optional)
    parts = request.parts()
    post['text'] = json.loads(parts['json'][1])['text']
    if 'image' in parts:
        post['medias'] = [{'id': new_id(), 'url': request.store(parts['image']), 'eventId': post['eventId']}]
    POSTS[post['id']] = post
    return True

def own_post(request, post_id):
    return POSTS[post_id]['userId'] == request.me['id']

def report_post(request, post_id):
    report = dict(request.json(), id=new_id(), userId=request.me['id'])  # with postReportOptionId
    POSTS[post_id].setdefault('reports', []).append(report)
    return report['id']

def comments(request, post_id):
    return [written_out(c, request.user_id) for c in sorted(POSTS[post_id]['comments'], key=lambda c: c['date'])]

def new_comment(request, post_id):
    comment = {'id': new_id(), 'text': request.json()['text'], 'userId': request.me['id'], 'date': datetime.now(),
               'likes': set()}
    POSTS[post_id]['comments'].append(comment)
    return comment['id']

def toggle(request, members, member, answer=True):
    """POST adds a like or followed event and answers `answer`; DELETE removes it: was it there?"""
    present = member in members
    (members.add if request.command == 'POST' else members.discard)(member)
    return answer if request.command == 'POST' else present

def answer_interactive(request, interactive_id):  # an open poll takes an option, an open question a text
    item, body = INTERACTIVES[interactive_id], request.json()
    text, option = (body.get('answerText') or '').strip(), body.get('answerOption')
    if not running(item) or not (option in [o['id'] for o in item['options']] if item['options'] else text):
        return False
    ANSWERS[interactive_id, request.me['id']] = body
    return True

def event_rating(request, event_id):  # the questions, with the user's answers once given
    rating = {r['eventId']: r for r in RATINGS.values()}[event_id]
    given = ANSWERS.get((rating['id'], request.user_id), {})
    return {'id': rating['id'], 'questions': [
        {**q, 'eventId': event_id, **given.get(q['questionId'], {})}
        for q in sorted(rating['questions'], key=lambda q: q['order'])]}

def answer_rating(request, rating_id):
    ANSWERS[RATINGS[rating_id]['id'], request.me['id']] = {a['questionId']: a for a in request.json()}
    return True

def hub_send(request):  # the hub's one method, joinEventCarousel(eventId): answers the event's items
    message = request.json()
    connection, event_id = CONNECTIONS[message['C']], message['A'][0]
    if message['M'] == 'joinEventCarousel':
        connection.events.add(event_id)
        connection.put({'M': 'onJoinEventCarousel', 'A': [[carousel_out(c) for c in of_event(CAROUSEL, event_id)]]})
        return True

def admin_carousel(request, event_id):
    item = {'id': new_id(), **request.json(), 'eventId': EVENTS[event_id]['id']}
    CAROUSEL[item['id']] = item
    for connection in CONNECTIONS.values():
        if event_id in connection.events:
            connection.put({'M': 'onNotifyEventCarousel', 'A': [[carousel_out(item)]]})
    return carousel_out(item)

# "METHODS path" after /api/ (or /); {} is a path segment, handed to the function after the request
ROUTES = {
    'GET cms/whitelabel/{}': lambda r, i: WHITE_LABELS[i],
    'GET users/exists': email_known,
    'POST users': sign_up,
    'POST users/login': login,
    'POST users/forgot_password': email_known,  # no mail service here
    'POST users/social': social_login,
    'POST users/image': upload_picture,
    'GET users/{}': lambda r, i: user_out(USERS[i]),
    'PUT users/{}': update_user,
    'GET events/byWhiteLabel': lambda r: [event_out(e, r.user_id) for e in EVENTS.values()
                                          if r.headers['M_whitelabel'] in (None, e['whiteLabelId'])],
    'GET events/followed': lambda r: [event_out(e, r.user_id) for e in EVENTS.values() if e['id'] in r.me['followed']],
    'POST events/follow/{}': lambda r, i: toggle(r, r.me['followed'], EVENTS[i]['id']),
    'DELETE events/unfollow/{}': lambda r, i: toggle(r, r.me['followed'], i),
    'GET hamburguers/byEvent/{}': lambda r, i: of_event(HAMBURGUERS, i),
    'GET events/{}/general_infos/{}': lambda r, i, t: [g for g in of_event(GENERAL_INFOS, i, 'order')
                                                       if g['generalInfoTypeId'] == t],
    'GET events/{}/speakers': lambda r, i: [speaker_out(s, r.user_id) for s in of_event(SPEAKERS, i)],
    'GET speakers/{}': lambda r, i: speaker_out(SPEAKERS[i], r.user_id),
    'GET talks/{}': lambda r, i: talk_out(TALKS[i], r.user_id),
    'POST|DELETE talks/{}/likes': lambda r, i: toggle(r, TALKS[i]['likes'], r.me['id']),
    'GET sponsors/{}': lambda r, i: SPONSORS[i],
    'GET events/{}/notifications': lambda r, i: of_event(NOTIFICATIONS, i, 'date')[::-1],
    'GET events/{}/timeline': timeline,
    'POST events/{}/posts': lambda r, i: write_post(r, {'id': new_id(), 'eventId': EVENTS[i]['id'], 'userId': r.me['id'],
                                                        'date': datetime.now(), 'likes': set(), 'comments': [], 'medias': []}),
    'PUT events/{}/posts/{}': lambda r, i, p: own_post(r, p) and write_post(r, POSTS[p]),
    'GET posts/{}': lambda r, i: {'post': post_out(POSTS[i], r.user_id), 'comments': comments(r, i)},
    'DELETE posts/{}': lambda r, i: own_post(r, i) and bool(POSTS.pop(i)),
    'POST posts/{}/report': report_post,
    'POST|DELETE posts/{}/likes': lambda r, i: toggle(r, POSTS[i]['likes'], r.me['id'], i),
    'GET posts/{}/comments': comments,
    'POST posts/{}/comments': new_comment,
    'POST|DELETE posts/{}/comments/{}/likes': lambda r, p, c: toggle(
        r, {k['id']: k for k in POSTS[p]['comments']}[c]['likes'], r.me['id'], c),
    'GET events/{}/carousels': lambda r, i: [carousel_out(c, r.user_id) for c in of_event(CAROUSEL, i)],
    'GET events/{}/interactive_groups': lambda r, i: groups_out(  # those of the talks happening now, or of none
        g for g in of_event(GROUPS, i) if 'talkId' not in g or running(TALKS[g['talkId']])),
    'GET carousels/{}/interactive_groups': lambda r, i: groups_out(g for g in GROUPS.values() if g.get('carouselId') == i),
    'GET interactives/{}': lambda r, i: dict(INTERACTIVES[i], open=running(
        INTERACTIVES[i], datetime.strptime(r.query('currentDate')[:19], FORMAT))),
    'POST interactives/{}/answers': answer_interactive,
    'GET events/{}/rating': event_rating,
    'POST ratings/{}/answers': answer_rating,
    'POST signalr/send': hub_send,
    'POST admin/carousel/{}': admin_carousel,
}


class Handler(BaseHTTPRequestHandler):
    def dispatch(self):
        url = urlsplit(self.path)
        path = re.sub('^/(api/)?', '', url.path)
        self.queries, self.user_id = parse_qs(url.query), self.headers['M_token']
        self.me = USERS.get(self.user_id)
        self.body = self.rfile.read(int(self.headers['Content-Length'] or 0))
        if path.startswith('signalr/connect'):
            return self.stream()
        if path.startswith('files/'):
            data = FILES.get(path[6:])
            return self.reply(200 if data else 404, data or b'', 'image/' + path.split('.')[-1])
        status, result = 404, None
        with LOCK:
            try:
                for key, function in ROUTES.items():
                    methods, pattern = key.split(' ')
                    match = re.fullmatch(pattern.replace('{}', '([^/]+)'), path)
                    if match and self.command in methods.split('|'):
                        result, status = function(self, *match.groups()), 200
                        break
            except KeyError:  # an unknown id
                pass
            except Exception as error:
                self.log_error('bad request: %r', error)
                status = 400
        self.reply(status, to_json({'response': result}))

    do_GET = do_POST = do_PUT = do_DELETE = dispatch

    def do_CONNECT(self):  # an https request: the tunnel turns to TLS, then its request is read as any other
        self.send_response(200)
        self.end_headers()
        self.connection = TLS.wrap_socket(self.connection, server_side=True)
        self.rfile, self.wfile = self.connection.makefile('rb'), self.connection.makefile('wb')
        self.close_connection = False

    def reply(self, status, data, content_type='application/json'):  # HTTP/1.0: closing ends the body
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.end_headers()
        self.wfile.write(data)

    def stream(self):  # the hub's server-sent events: {"C": id}, then each pushed message
        connection_id, messages = new_id(), queue.Queue()
        messages.events = set()
        messages.put({'C': connection_id})
        with LOCK:
            CONNECTIONS[connection_id] = messages
        self.reply(200, b'', 'text/event-stream')
        try:
            while True:
                self.wfile.write(b'data: %s\n\n' % to_json(messages.get()))
                self.wfile.flush()
        except OSError:  # the client left
            with LOCK:
                CONNECTIONS.pop(connection_id)

    def query(self, name, default=None):
        return self.queries.get(name, [default])[0]

    def json(self):
        return json.loads(self.body)

    def parts(self):  # multipart form parts by name: (file name, bytes)
        head = b'Content-Type: ' + self.headers['Content-Type'].encode() + b'\r\n\r\n'
        message = BytesParser(policy=HTTP).parsebytes(head + self.body)
        return {p.get_param('name', header='content-disposition'): (p.get_filename(), p.get_payload(decode=True))
                for p in message.iter_parts()}

    def store(self, part):  # answers the URL of the uploaded file
        name = new_id() + Path(part[0] or '').suffix.lower()
        FILES[name] = part[1]
        return 'https://%s/files/%s' % (self.headers['Host'], name)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
